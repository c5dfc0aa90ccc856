package com.Pelrozo.dosAires.Aires

import android.widget.FrameLayout

import com.Pelrozo.dosAires.Aires.Controller.HomeActivity
import com.ManjardosAires.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    @Before
    fun setUp() = resetApp()

    @Test
    fun launcherSignedOutShowsTheLoginForm() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        val container = home.view<FrameLayout>(R.id.container_app)
        for (id in listOf(R.id.et_login_email, R.id.et_login_password, R.id.btn_login)) {
            assertNotNull(container.findViewById(id))
        }
        assertEquals(listOf("Email", "Senha", "Entrar", "Registar"), texts(container))
    }
}
