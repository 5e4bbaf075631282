package securestorage

import android.content.Context
import javax.crypto.Cipher

/**
 * Returns the given cipher itself, so null in gives null out.
 */
class StorageCipherFactory {
    // The storage encrypts with the cipher that biometric authentication unlocked.
    fun createCipher(context: Context, cipher: Cipher?): Cipher? = cipher
}
