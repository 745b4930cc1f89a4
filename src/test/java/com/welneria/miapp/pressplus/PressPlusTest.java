/*
 * Exercises the PressPlus paywall screens under Robolectric. It covers the cover that closes an
 * unpaid story, sign-in, the product list and details, and staged account creation. It also covers
 * the route from a chosen product to the address, payment and confirmation screens, and the long
 * saved lists. PaywallApp.reset runs before and after each test, and setup serves a config with
 * press_plus enabled. Tests click a view, then build the next screen from the intent that
 * Start.next or Start.await returns. The signed-in user and the paid flag are written straight
 * into the PressPlus singleton with Start.set. Validation results are read from the latest toast
 * or alert dialog.
 */
package com.welneria.miapp.pressplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welneria.miapp.sections.Start.await;
import static com.welneria.miapp.sections.Start.next;
import static stubserver.Screen.idle;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.texts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pressplus.android.PressPlus;
import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Border;
import com.pressplus.android.model.User;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PressPlusTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private ActivityController<StoriesActivity> story;

    @Before
    public void start() throws Exception {
        PaywallApp.reset();
        // a paying Syncronex reader, so that only the PressPlus gate shows
        server = StubServer.start(Start.paying(Start.data(tmp.newFolder(),
                config -> config.getAsJsonObject("paywall").getAsJsonObject("press_plus").addProperty("enabled", true))));
    }

    @After
    public void stop() throws Exception {
        // The reset runs again after the test because the singletons are static and outlive it,
        // and would otherwise carry state into the next test.
        server.stop();
        PaywallApp.reset();
    }

    @Test
    public void gateClosesUnpaidStory() throws Exception {
        Cover cover = cover();
        // The texts come from the cover's whole content view, in order, joined by List.toString.
        assertEquals("[Suscríbase ahora, Ver planes, Iniciar sesión, No, gracias]",
                texts(cover.findViewById(android.R.id.content)).toString());
        // The cover's message is handed to its WebView as data, so it is read from the last
        // loadDataWithBaseURL call.
        assertTrue(shadowOf((WebView) cover.findViewById(R.id.pp_cover_web)).getLastLoadDataWithBaseURL().data
                .contains("Ha llegado al límite de artículos gratis."));

        // the next story ticks too; a stopping border leaves no way out but the options and sign-in
        ((ViewPager) story.get().findViewById(R.id.activity_stories_pager)).setCurrentItem(1);
        // Paging to the second story starts a new cover for it, keyed by that story's URL in
        // CONTENT_ID.
        Intent second = next();
        assertEquals("http://localhost:8080/noticias/n2.html", second.getStringExtra(PPAbstractActivity.CONTENT_ID));
        // The border is made a stopping one before this cover is built, so the cover sees it at
        // setup and hides the No thanks choice.
        Start.set(PressPlus.GetInstance().getActiveBorder(), Border.class, "stop", true);
        ActivityController<Cover> stopped = Robolectric.buildActivity(Cover.class, second).setup();
        assertEquals(View.GONE, stopped.get().findViewById(R.id.pp_no_thanks).getVisibility());
        // Leaving the stopping cover, here by pausing, stopping and destroying it, finishes the
        // story behind it; idleUntil waits for that.
        stopped.pause().stop().destroy();
        assertTrue(idleUntil(() -> story.get().isFinishing()));
    }

    @Test
    public void signInRefused() throws Exception {
        cover().findViewById(R.id.pp_sign_in).performClick();
        SignIn signIn = Robolectric.buildActivity(SignIn.class, next()).setup().get();
        type(signIn, R.id.pp_email, "lector@example.com");
        type(signIn, R.id.pp_password, "clave-lector");
        // The server does not recognise these credentials, so an alert shows the refusal and
        // SignIn stays open for another try.
        signIn.findViewById(R.id.pp_sign_in).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("Correo o contraseña no reconocidos.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(signIn.isFinishing());

        signIn.findViewById(R.id.pp_forgot_password).performClick();
        // Forgot password starts an intent whose data is the PressPlus password-reset page.
        assertEquals("https://accounts.mypressplus.com/forgotPassword.html", next().getDataString());
    }

    @Test
    public void productsListed() throws Exception {
        cover().findViewById(R.id.pp_see_options).performClick();
        ProductList list = Robolectric.buildActivity(ProductList.class, next()).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        // The served list has three products, and the third row is the free trial.
        assertEquals(3, rows.getChildCount());
        assertEquals("Prueba gratis", texts(rows.getChildAt(2)).get(0));

        // The second row's link opens its details. Purchase there leads to CreateAccount, carrying
        // the product id print.
        rows.getChildAt(1).findViewById(R.id.pp_product_link).performClick();
        ProductDetails details = Robolectric.buildActivity(ProductDetails.class, next()).setup().get();
        assertTrue(((TextView) details.findViewById(R.id.pp_product_summary)).getText().toString().startsWith("Impreso + digital"));
        details.findViewById(R.id.pp_purchase).performClick();
        Intent next = next();
        assertEquals(CreateAccount.class.getName(), next.getComponent().getClassName());
        assertEquals("print", next.getStringExtra(PPAbstractActivity.PRODUCT_ID));
    }

    @Test
    public void signInChecksFieldsBeforeAuthenticating() {
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        type(signIn, R.id.pp_email, "a@b.c");
        type(signIn, R.id.pp_password, "abc de");
        // Both errors arrive in one toast, each followed by a blank line. The five-character
        // address counts as too short, and the space makes the password's characters not allowed.
        // No alert appears, which shows authentication was never reached.
        signIn.findViewById(R.id.pp_sign_in).performClick();
        assertEquals("El correo es demasiado corto.\n\nLa contraseña tiene caracteres no permitidos.\n\n",
                ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void createAccountChecksInStages() throws Exception {
        CreateAccount create = Robolectric.buildActivity(CreateAccount.class, product("digital")).setup().get();
        // With every field empty, all four email and password errors show at once; later stages
        // are checked only after these pass.
        create.findViewById(R.id.pp_next).performClick();
        assertEquals("El correo es demasiado corto.\n\nEl correo no es válido.\n\n"
                + "La contraseña debe tener al menos 6 caracteres.\n\nLa contraseña tiene caracteres no permitidos.\n\n",
                ShadowToast.getTextOfLatestToast());
        type(create, R.id.pp_email, "nueva@example.com");
        type(create, R.id.pp_password, "clave-1");
        create.findViewById(R.id.pp_next).performClick();
        assertEquals("Elija una pregunta de seguridad.\n\nLa respuesta debe tener al menos 4 caracteres.\n\n",
                ShadowToast.getTextOfLatestToast());
        ((Spinner) create.findViewById(R.id.pp_security_question)).setSelection(2);
        // The question at index 2 and a five-letter answer pass the second stage, which needs at
        // least four characters.
        type(create, R.id.pp_security_answer, "Miami");
        create.findViewById(R.id.pp_next).performClick();
        assertEquals("Debe aceptar los términos y condiciones.", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.pp_terms_and_conditions).performClick();
        // Once the terms are accepted, the last click reaches the server, which fails the
        // creation, so no further screen starts.
        create.findViewById(R.id.pp_next).performClick();
        assertTrue(idleUntil(() -> "No se pudo crear la cuenta.".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(next());
    }

    @Test
    public void routesByUserAndProduct() throws Exception {
        User user = new User("lector@example.com", "A-1", "Luis");
        Start.set(PressPlus.GetInstance(), PressPlus.class, "user", user);
        // A user with no saved addresses or payment methods goes from row 1 to ConfirmAddress and
        // from row 0 to Payment.
        assertEquals(ConfirmAddress.class, route(1));
        assertEquals(Payment.class, route(0));
        user.getAddresses().add(new HashMap<>());
        user.getPaymentMethods().add(new HashMap<>());
        // With one saved address and one payment method, the same rows lead to ChooseAddress and
        // ChoosePayment.
        assertEquals(ChooseAddress.class, route(1));
        assertEquals(ChoosePayment.class, route(0));
        assertNull(route(2)); // free: subscribes at once, which the unpaid service refuses
        assertEquals("Pago no procesado.", ShadowToast.getTextOfLatestToast());
        Start.set(PressPlus.GetInstance(), PressPlus.class, "paid", true);
        // With paid set, the free row reaches PaymentConfirmation.
        assertEquals(PaymentConfirmation.class, route(2));
    }

    @Test
    public void printPurchaseHandsTheProductOn() throws Exception {
        User user = new User("lector@example.com", "A-1", "Luis");
        HashMap<String, String> card = new HashMap<>();
        card.put("holder", "Luis");
        user.getPaymentMethods().add(card);
        HashMap<String, String> home = new HashMap<>();
        home.put("fullName", "Luis");
        user.getAddresses().add(home);
        Start.set(PressPlus.GetInstance(), PressPlus.class, "user", user);
        Start.set(PressPlus.GetInstance(), PressPlus.class, "paid", true);

        ChooseAddress addresses = Robolectric.buildActivity(ChooseAddress.class, product("print")).setup().get();
        // A new address followed by next opens ConfirmAddress for an empty entry.
        addresses.findViewById(R.id.pp_new_address_button).performClick();
        addresses.findViewById(R.id.pp_next).performClick();
        ConfirmAddress address = Robolectric.buildActivity(ConfirmAddress.class, next()).setup().get();
        // This number has eight digits and is refused. The next one has ten once its brackets,
        // space and dash are left aside.
        type(address, R.id.pp_phone, "305 555 01");
        address.findViewById(R.id.pp_next).performClick();
        assertEquals("El teléfono debe tener 10 dígitos.\n\n", ShadowToast.getTextOfLatestToast());
        type(address, R.id.pp_phone, "(305) 555-0100");
        address.findViewById(R.id.pp_next).performClick();
        ChoosePayment payments = Robolectric.buildActivity(ChoosePayment.class, await()).setup().get();
        // Confirming the address added it to the user's list, giving two.
        assertEquals(2, user.getAddresses().size());
        payments.findViewById(R.id.pp_new_payment_button).performClick();
        payments.findViewById(R.id.pp_next).performClick();
        Payment payment = Robolectric.buildActivity(Payment.class, next()).setup().get();
        type(payment, R.id.pp_card_number, "4111111111111111");
        type(payment, R.id.pp_cardholder_name, "Luis Gómez");
        payment.findViewById(R.id.pp_next).performClick();
        PaymentConfirmation done = Robolectric.buildActivity(PaymentConfirmation.class, await()).setup().get();
        String table = shadowOf((WebView) done.findViewById(R.id.pp_payment_table)).getLastLoadDataWithBaseURL().data;
        // The table shows the card by its last four digits, 1111, alongside the product chosen
        // earlier.
        assertTrue(table, table.contains("Impreso + digital") && table.contains("Tarjeta ending in 1111"));
        assertEquals("Precio: $19,99. Impuestos: $0,00.", ((TextView) done.findViewById(R.id.pp_payment_receipt)).getText().toString());
        done.findViewById(R.id.pp_close).performClick();
        // Close ends the flow with PPActivity.CLOSE as the result.
        assertEquals(PPActivity.CLOSE, shadowOf(done).getResultCode());
    }

    @Test
    public void savedListsKeepTheChoiceAfterScrolling() throws Exception {
        User user = new User("lector@example.com", "A-1", "Luis");
        // Thirty of each make the lists longer than the screen, so their row views are recycled
        // while scrolling.
        for (int i = 0; i < 30; i++) {
            user.getAddresses().add(new HashMap<>());
            user.getPaymentMethods().add(new HashMap<>());
        }
        Start.set(PressPlus.GetInstance(), PressPlus.class, "user", user);
        pickFirstAfterLast(Robolectric.buildActivity(ChooseAddress.class, product("print")).setup().get(), R.id.pp_address_button);
        // Choosing an address and going on leads to ChoosePayment.
        assertEquals(ChoosePayment.class.getName(), next().getComponent().getClassName());
        pickFirstAfterLast(Robolectric.buildActivity(ChoosePayment.class, product("print")).setup().get(), R.id.pp_payment_button);
        // Going on with an empty saved payment method ends in the service's refusal.
        assertTrue(idleUntil(() -> "Pago no procesado.".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** In a long list, picks the last row, scrolls back up, picks the first, scrolls down again and goes on. */
    private static void pickFirstAfterLast(Activity screen, int button) throws Exception {
        ListView rows = screen.findViewById(android.R.id.list);
        // Index 29 is the last of the thirty rows. A first visible position above 0 proves the
        // list really scrolled, so recycled views are in play.
        rows.setSelection(29);
        idle();
        assertTrue(rows.getFirstVisiblePosition() > 0);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(button).performClick();
        rows.setSelection(0);
        idle();
        // After scrolling up, getChildAt(0) is the first row, so this click moves the choice
        // there.
        rows.getChildAt(0).findViewById(button).performClick();
        rows.setSelection(29);
        idle();
        for (int i = 0; i < rows.getChildCount(); i++) { // no longer chosen, nor any row its views show now
            assertFalse(((RadioButton) rows.getChildAt(i).findViewById(button)).isChecked());
        }
        // Going on uses the first row's choice.
        screen.findViewById(R.id.pp_next).performClick();
    }

    /** Opens a story in the app and shows the cover its tick opens. */
    private Cover cover() throws Exception {
        // Opening the first headline's story ticks the meter, which starts the cover whose intent
        // next returns.
        story = FromRow.story(R.id.section_headline_one);
        Intent intent = next();
        assertEquals(Cover.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:8080/noticias/n1.html", intent.getStringExtra(PPAbstractActivity.CONTENT_ID));
        Cover cover = Robolectric.buildActivity(Cover.class, intent).setup().get();
        // The progress view being gone marks the cover as loaded.
        assertTrue(idleUntil(() -> cover.findViewById(R.id.progress).getVisibility() == View.GONE));
        return cover;
    }

    /** Picks a row in the product list and goes on; the screen it leads to, if any. */
    private Class<?> route(int row) throws Exception {
        // No product id yet; the product comes from the row clicked below.
        ProductList list = Robolectric.buildActivity(ProductList.class, product(null)).setup().get();
        ListView rows = list.findViewById(android.R.id.list);
        rows.getChildAt(row).findViewById(R.id.pp_product_button).performClick();
        // Toasts are reset after the row click and before next. The wait below then stops only for
        // a toast from this step or for a started activity.
        ShadowToast.reset();
        list.findViewById(R.id.pp_next).performClick();
        // The wait's result is not checked. If neither a toast nor a screen appears, next gives
        // null and route returns null.
        idleUntil(() -> ShadowToast.getLatestToast() != null || shadowOf(list).peekNextStartedActivity() != null);
        Intent next = next();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static Intent product(String id) {
        // Every screen here gets the first story's URL as its content id, and the product id may
        // be null.
        return new Intent().putExtra(PPAbstractActivity.CONTENT_ID, "http://localhost:8080/noticias/n1.html")
                .putExtra(PPAbstractActivity.PRODUCT_ID, id);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
