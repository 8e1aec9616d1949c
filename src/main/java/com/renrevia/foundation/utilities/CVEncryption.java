package com.renrevia.foundation.utilities;

import com.renrevia.foundation.exceptions.CVSecurityException;

import er.extensions.foundation.ERXProperties;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Password checking and resource-token encryption.
 * <p>
 * Stored passwords have the form agreed with com.renrevia.infra.security.OKPasswordEncryption:
 * base64(16-byte salt) + '$' + base64(SHA-256(salt || UTF-8 password)).
 */
public final class CVEncryption
{
	private static final Logger logger = Logger.getLogger(CVEncryption.class);

	/** Setting holding the base64 AES key (16, 24 or 32 bytes) shared by whoever reads the tokens. */
	private static final String RESOURCE_KEY_SETTING = "CVEncryption.resourceKey";
	private static final int GCM_IV_BYTES = 12;
	private static final int GCM_TAG_BITS = 128;

	private static final SecureRandom random = new SecureRandom();
	private static SecretKey resourceKey;

	private CVEncryption()
	{
	}

	/**
	 * True when the plain value hashes, with the stored salt, to the stored hash. A null value, or
	 * a stored value that is not in the salt$hash form, does not validate.
	 *
	 * @throws CVSecurityException
	 *         when SHA-256 is not available
	 */
	public static boolean validatePassword(String plain, String stored) throws CVSecurityException
	{
		if (plain == null || stored == null)
		{
			return false;
		}
		int separator = stored.indexOf('$');
		if (separator < 0)
		{
			return false;
		}
		byte[] salt;
		byte[] hash;
		try
		{
			salt = Base64.getDecoder().decode(stored.substring(0, separator));
			hash = Base64.getDecoder().decode(stored.substring(separator + 1));
		}
		catch (IllegalArgumentException e)
		{
			return false;
		}
		try
		{
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(salt);
			digest.update(plain.getBytes(StandardCharsets.UTF_8));
			return MessageDigest.isEqual(digest.digest(), hash);
		}
		catch (GeneralSecurityException e)
		{
			CVSecurityException exception = new CVSecurityException(e);
			exception.appendLogInfo("CVEncryption.validatePassword() cannot hash");
			throw exception;
		}
	}

	/**
	 * Encrypts a resource token ("login:expiryMillis" for the search click-through) with AES-GCM
	 * and returns base64url(iv || ciphertext), safe in URLs and XML. The key is the
	 * CVEncryption.resourceKey setting; without it a key is made for the life of this process.
	 *
	 * @throws CVSecurityException
	 *         for a null text, a bad key setting or a cipher failure
	 */
	public static String encryptResource(String text) throws CVSecurityException
	{
		if (text == null)
		{
			throw new CVSecurityException("Nothing to encrypt");
		}
		try
		{
			byte[] iv = new byte[GCM_IV_BYTES];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, resourceKey(), new GCMParameterSpec(GCM_TAG_BITS, iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getUrlEncoder().withoutPadding().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
		}
		catch (GeneralSecurityException | IllegalArgumentException e)
		{
			CVSecurityException exception = new CVSecurityException(e);
			exception.appendLogInfo("CVEncryption.encryptResource() failed");
			throw exception;
		}
	}

	private static synchronized SecretKey resourceKey() throws GeneralSecurityException
	{
		if (resourceKey == null)
		{
			String configured = ERXProperties.stringForKey(RESOURCE_KEY_SETTING);
			if (configured != null && configured.trim().length() > 0)
			{
				resourceKey = new SecretKeySpec(Base64.getDecoder().decode(configured.trim()), "AES");
			}
			else
			{
				logger.warn(RESOURCE_KEY_SETTING + " is not set: resource tokens use a key made for this process only");
				KeyGenerator generator = KeyGenerator.getInstance("AES");
				generator.init(256, random);
				resourceKey = generator.generateKey();
			}
		}
		return resourceKey;
	}
}
