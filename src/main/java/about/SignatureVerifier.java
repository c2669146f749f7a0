/*
 * Checks that a string of purchase data matches a Base64 signature made with the private half of
 * the embedded RSA public key, using SHA1withRSA. verify is the only public entry: it rejects
 * empty input, decodes the embedded key, then runs the signature check. Malformed keys, bad Base64
 * and failed verification all come back as false. Only a missing algorithm throws, as a
 * RuntimeException.
 */
package about;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier
{
	/**
	 * Expects Base64 of an X.509 SubjectPublicKeyInfo. A bad key spec is rethrown as IOException,
	 * which verify turns into false.
	 */
	private static PublicKey parsePublicKey(String publicKey) throws IOException
	{
		try
		{
			byte[] decodedKey = Base64.decode(publicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		}
		catch(NoSuchAlgorithmException e)
		{
			// "RSA" is guaranteed to be available.
			throw new RuntimeException(e);
		}
		catch(InvalidKeySpecException e)
		{
			String msg = "Invalid key specification: " + e;
			throw new IOException(msg);
		}
	}

	private static String publicKeyBase64()
	{
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqU7mCZLOno+L+Bh" +
				"dNfDf3cqbcX5t+U9WegUYlJX067hZLS6K+UoRdQlaERCuk6k5J8BYVt1l7y" +
				"WTHM4TimohkSEP3KEKUsSibd2cDAA1ANO7lmlXy6EpdNmALzAS7Z9wzmx6Df" +
				"/023DdJauD/tv9dQlomRNjHnjfZSdOp/HI/3XULYwfhWljwV3404kaSvpijx" +
				"HRMwgJQu2a7HnQZosLRYZaD3aUszb7VnYlYyxO1He7FrnafeBjdUE93MMIOT" +
				"TKtgMf2FiI0lypN3i0jKOXHpRZ+L+UQ55hgELHhQ7M6QR7m29mmAUV27B4PwL" +
				"s5WcKv+FPOEcQOSovBJbHMnFm9QIDAQAB";
	}

	private static Boolean verifySignature(PublicKey publicKey, String purchaseData, String signature)
	{
		byte[] decodedSignature;
		try
		{
			// android.util.Base64 throws IllegalArgumentException on bad padding. That input
			// counts as a failed signature, not an error.
			decodedSignature = Base64.decode(signature, Base64.DEFAULT);
		}
		catch(IllegalArgumentException e)
		{
			return false;
		}

		try
		{
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(publicKey);
			// getBytes uses the platform default charset, so the bytes checked must be encoded the
			// same way as the signed bytes.
			sig.update(purchaseData.getBytes());
			return sig.verify(decodedSignature);
		}
		catch(NoSuchAlgorithmException e)
		{
			// "SHA1withRSA" is guaranteed to be available.
			throw new RuntimeException(e);
		}
		catch(InvalidKeyException | SignatureException e)
		{
			return false;
		}
	}

	/**
	 * TextUtils.isEmpty is true for null or zero-length strings, so neither reaches the decoders.
	 * The key is parsed again on every call.
	 */
	public static boolean verify(String purchaseData, String signature)
	{
		if(TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature))
			return false;

		try
		{
			PublicKey publicKey = parsePublicKey(publicKeyBase64());
			return verifySignature(publicKey, purchaseData, signature);
		}
		catch(IOException e)
		{
			return false;
		}
	}
}
