package com.renrevia.infra.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

/**
 * One-way salted password hashing. The stored form is
 * base64(salt) + '$' + base64(SHA-256(salt || password bytes)) with a fresh 16-byte salt for every
 * call, so hashing the same password twice gives two different strings; CVEncryption.validatePassword
 * recomputes the hash with the stored salt to check a password.
 */
public class OKPasswordEncryption
{
	private static final int SALT_LENGTH = 16;
	private static final String DIGEST_ALGORITHM = "SHA-256";
	private static final SecureRandom random = new SecureRandom();

	private OKPasswordEncryption()
	{
	}

	/**
	 * @param password the UTF-8 bytes of the plain password
	 * @return the string to store in place of the password
	 */
	public static String encryptPassword(byte[] password) throws OKEncryptionException
	{
		if (password == null)
		{
			throw new OKEncryptionException("No password to encrypt");
		}
		byte[] salt = new byte[SALT_LENGTH];
		random.nextBytes(salt);
		try
		{
			MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);
			digest.update(salt);
			byte[] hash = digest.digest(password);
			Base64.Encoder encoder = Base64.getEncoder();
			return encoder.encodeToString(salt) + "$" + encoder.encodeToString(hash);
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new OKEncryptionException("No " + DIGEST_ALGORITHM + " digest in this Java runtime", e);
		}
	}
}
