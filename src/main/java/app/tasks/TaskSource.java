/*
 * Supplies a string token asynchronously as a Play services Task.
 */
package app.tasks;

import com.google.android.gms.tasks.Task;

public interface TaskSource {
    Task<String> fetchToken();
}
