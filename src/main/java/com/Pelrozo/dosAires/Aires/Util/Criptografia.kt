/*
 * Hashes a password string with MD5 and returns the digest as uppercase hexadecimal text, two
 * characters per byte.
 */
package com.Pelrozo.dosAires.Aires.Util

import java.security.MessageDigest

object Criptografia {

    private val md: MessageDigest?

    init {
        md = MessageDigest.getInstance("MD5");
    }


    private fun hexCodes (text: ByteArray): CharArray {
        val out = CharArray(text.size * 2)

        for(i in text.indices) {
            // Byte 0x0A becomes "00a" and a negative byte such as 0x80 sign-extends to
            // "00ffffff80"; copying the last two characters gives "0A" and "80" either way.
            val hex = "00" + Integer.toHexString(text[i].toInt())
            // copia os dois últimos dígitos hexadecimais de cada byte
            hex.toUpperCase().toCharArray(out, i * 2, hex.length - 2, hex.length)
        }
        return out;
    }

    fun criptografar(pwd: String): String? {
        if( md != null) {
          return String(hexCodes(md.digest(pwd.toByteArray())))
        }
        return null;
    }
}
