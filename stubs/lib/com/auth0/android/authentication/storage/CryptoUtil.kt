// Stand-in for com.auth0.android.authentication.storage.CryptoUtil of Auth0 Android 2.8.1, with
// which SecureCredentialsManager encrypts the saved credentials under a key kept in the device's
// Android Keystore; a JVM host has none ("AndroidKeyStore not found"). This class is compiled after
// the AAR's classes are unpacked into target/classes and replaces the AAR's CryptoUtil there, so
// only this copy can load; the served SecureCredentialsManager runs unchanged on top of it.
// The data is kept as given (not encrypted).
package com.auth0.android.authentication.storage

import android.content.Context

class CryptoUtil(context: Context, storage: Storage, keyAlias: String) {

    fun encrypt(decryptedInput: ByteArray): ByteArray = decryptedInput

    fun decrypt(encryptedInput: ByteArray): ByteArray = encryptedInput
}
