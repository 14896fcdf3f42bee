package com.velvotia.serveturelibrary.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import androidx.appcompat.app.AppCompatActivity
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.databinding.ActivityLoginBinding
import com.velvotia.serveturelibrary.util.LanguageManager

/**
 * The username and password form. It does not sign in itself: the two fields go back to the
 * caller as the result extras "username" and "password", which LoginSelectActivity's
 * onActivityResult hands to LoginManager.submitLogin.
 */
class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.etUsername.hint = LanguageManager.getInstance().getString(R.string.placeholder_username)
        binding.etPsw.hint = LanguageManager.getInstance().getString(R.string.placeholder_password)
        binding.etPsw.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.btnLogin.text = LanguageManager.getInstance().getString(R.string.login_button)

        binding.ivBack.setOnClickListener { finish() }
        binding.btnLogin.setOnClickListener { returnCredentials() }
    }

    private fun returnCredentials() {
        val result = Intent()
            .putExtra("username", binding.etUsername.text.toString())
            .putExtra("password", binding.etPsw.text.toString())
        setResult(RESULT_OK, result)
        finish()
    }
}
