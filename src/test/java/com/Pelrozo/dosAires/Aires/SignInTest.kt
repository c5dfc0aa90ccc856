/*
 * Robolectric tests of the launcher HomeActivity and the profile tab: the login and register forms
 * swapped in container_app, their field checks, the Firestore user document written on login and
 * register, and logging out. Each test checks the started intent with nextStarted() and the
 * messages shown in dialogs and toasts.
 */
package com.Pelrozo.dosAires.Aires

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.Pelrozo.dosAires.Aires.Controller.HomeActivity
import com.Pelrozo.dosAires.Aires.Controller.MainActivity
import com.Pelrozo.dosAires.Aires.Model.Utilizador
import com.ManjardosAires.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Both flags together replace the task on start, and assertOpened checks that each bit is set.
     */
    private val newTask = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK

    @Before
    fun setUp() = resetApp()

    private fun home(): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java).setup().get().also { idle() }

    private fun HomeActivity.login(email: String, senha: String) {
        type(R.id.et_login_email, email)
        type(R.id.et_login_password, senha)
        click(R.id.btn_login)
    }

    /**
     * Checks the started class and that every bit of flags is set on the intent; with the default
     * 0 the flag check always passes. Example: newTask requires both CLEAR_TASK and NEW_TASK.
     */
    private fun assertOpened(activity: Class<*>, flags: Int = 0) {
        val intent = nextStarted()!!
        assertEquals(activity.name, intent.component!!.className)
        assertEquals(flags, intent.flags and flags)
    }

    @Test
    fun launcherSignedOutShowsTheLoginForm() {
        val container = home().view<FrameLayout>(R.id.container_app)
        for (id in listOf(R.id.et_login_email, R.id.et_login_password, R.id.btn_login)) {
            assertNotNull(container.findViewById(id))
        }
        // The form's texts come in this order, with "Entrar" appearing twice.
        assertEquals(listOf("Email", "Senha", "Entrar", "Entrar", "Registar"), texts(container))
    }

    @Test
    fun launcherSignedInOpensMain() {
        // A user already signed in skips the form: MainActivity starts and the launcher finishes.
        account()
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@mail.ao", "segredo")
        val home = home()
        assertOpened(MainActivity::class.java)
        assertTrue(home.isFinishing)
    }

    @Test
    fun loginChecksTheFieldsBeforeSending() {
        account()
        val home = home()
        home.login("", "segredo")
        // Each empty field is flagged on its own EditText and nothing is sent, so no user is
        // signed in and no activity starts.
        assertEquals("Preencha o Email", home.view<EditText>(R.id.et_login_email).error)
        home.login("ana@mail.ao", "")
        assertEquals("Preencha a Senha", home.view<EditText>(R.id.et_login_password).error)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(nextStarted())
    }

    @Test
    fun loginWithWrongPasswordOrUnknownEmailSaysInvalidCredentials() {
        account()
        // A wrong password and an unknown email get the same message.
        for ((email, senha) in listOf("ana@mail.ao" to "errada", "rui@mail.ao" to "segredo")) {
            home().login(email, senha)
            assertEquals("Credenciais inválidas", latestDialogMessage())
            assertNull(nextStarted())
        }
    }

    @Test
    fun loginStoresTheTokenAndOpensMain() {
        account(token = "antigo")
        // The token is not made yet, then it is.
        val token = FirebaseInstanceId::class.java.getDeclaredField("token").apply { isAccessible = true }
        // With the token null, login must keep the stored "antigo". After "novo" is set and the
        // user logs in again, the document must hold "novo".
        token.set(FirebaseInstanceId.getInstance(), null)
        home().login("ana@mail.ao", "segredo")
        assertOpened(MainActivity::class.java, newTask)
        assertEquals("antigo", stored("Utilizador", "ana@mail.ao", Utilizador::class.java)!!.token)

        token.set(FirebaseInstanceId.getInstance(), "novo")
        FirebaseAuth.getInstance().signOut()
        home().login("ana@mail.ao", "segredo")
        assertOpened(MainActivity::class.java, newTask)
        assertEquals("novo", stored("Utilizador", "ana@mail.ao", Utilizador::class.java)!!.token)
    }

    @Test
    fun loginWithoutAUserDocumentShowsTheError() {
        // The account exists in Auth but has no Utilizador document, so the login's update fails
        // with NOT_FOUND. The error is toasted, the progress bar is hidden and nothing starts.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ana@mail.ao", "segredo")
        FirebaseAuth.getInstance().signOut()
        val home = home()
        home.login("ana@mail.ao", "segredo")
        assertEquals("Erro NOT_FOUND: No document to update: ana@mail.ao", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, home.view<View>(R.id.progressBarLogin).visibility)
        assertNull(nextStarted())
    }

    @Test
    fun linksSwitchBetweenLoginAndRegister() {
        val home = home()
        // The login form's register link and the register form's login link swap forms within the
        // same activity.
        home.click(R.id.et_login_registar)
        assertNotNull(home.findViewById(R.id.et_registar_name))
        home.click(R.id.et_registar_login)
        assertNotNull(home.findViewById(R.id.et_login_email))
    }

    private fun HomeActivity.register(nome: String, email: String, senha: String) {
        type(R.id.et_registar_name, nome)
        type(R.id.et_registar_email, email)
        type(R.id.et_registar_password, senha)
        click(R.id.btn_registar)
    }

    @Test
    fun registerRefusesBlankFieldsAndShortPasswords() {
        val home = home()
        home.click(R.id.et_login_registar)
        // Any one blank field gets the same dialog, and "12345" is refused by the 6-character
        // minimum; no account is made and nothing starts.
        for ((nome, email, senha) in listOf(Triple("", "ana@mail.ao", "segredo"), Triple("Ana", "", "segredo"), Triple("Ana", "ana@mail.ao", ""))) {
            home.register(nome, email, senha)
            assertEquals("Campos em branco não permitidos.", latestDialogMessage())
        }
        home.register("Ana", "ana@mail.ao", "12345")
        assertEquals("A senha deve ter pelo menos 6 caracteres", latestDialogMessage())
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(nextStarted())
    }

    @Test
    fun registerMakesTheAccountAndItsDocument() {
        val home = home()
        home.click(R.id.et_login_registar)
        // A valid register signs the user in and writes a Utilizador keyed by email, holding the
        // name, email, current token, hashed password and two false flags. It then starts
        // MainActivity in a new task.
        home.register("Ana", "ana@mail.ao", "123456")
        assertEquals("ana@mail.ao", FirebaseAuth.getInstance().currentUser!!.email)
        val token = FirebaseInstanceId.getInstance().token!!
        // The hash of "123456" is the same value HelpersTest expects from Criptografia.
        assertEquals(Utilizador("Ana", "ana@mail.ao", token, "E10ADC3949BA59ABBE56E057F20F883E", false, false),
            stored("Utilizador", "ana@mail.ao", Utilizador::class.java))
        assertOpened(MainActivity::class.java, newTask)
    }

    @Test
    fun registerWithATakenEmailSignsNobodyIn() {
        account()
        val home = home()
        home.click(R.id.et_login_registar)
        // The existing account wins: the error is toasted, its document keeps the name Ana, no one
        // is signed in, and the new password does not log in.
        home.register("Outra", "ana@mail.ao", "outrasenha")
        assertEquals("Erro The email address is already in use by another account.", ShadowToast.getTextOfLatestToast())
        assertNull(nextStarted())
        assertEquals("Ana", stored("Utilizador", "ana@mail.ao", Utilizador::class.java)!!.nome)
        assertNull(FirebaseAuth.getInstance().currentUser)
        home.click(R.id.et_registar_login)
        home.login("ana@mail.ao", "outrasenha")
        assertEquals("Credenciais inválidas", latestDialogMessage())
    }

    @Test
    fun profileShowsTheUserAndLogsOut() {
        account()
        FirebaseAuth.getInstance().signInWithEmailAndPassword("ana@mail.ao", "segredo")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_perfil
        idle()
        // The profile shows the name, then the email.
        assertEquals(listOf("Ana", "ana@mail.ao"), texts(main.view(R.id.content_main)).take(2))
        // btn_sair signs the user out and starts the launcher in a new task.
        main.click(R.id.btn_sair)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertOpened(HomeActivity::class.java, newTask)
    }
}
