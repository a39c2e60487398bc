package app.net.api.crypto;

/**
 * Same as api.crypto.Base64Utils.
 */
public class Base64Utils extends api.crypto.Base64Utils {
}
