package securestorage

import android.content.Context
import javax.crypto.Cipher

class SecureStorage(val context: Context) {
    /**
     * The factory hands back the unlocked cipher, which becomes storageCipher.
     */
    val cipherFactory = StorageCipherFactory()

    // The cipher the storage encrypts with; null until set.
    var storageCipher: Cipher? = null
}
