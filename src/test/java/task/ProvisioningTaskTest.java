/*
 * Drives ProvisioningTask against a local ProvisioningServer, then checks what the OATH token
 * manager holds and what GetOTPTask returns. Each test gets its own server on a free port, while
 * IdpCore is configured at most once per process and reused after that. Provisioning and OTP
 * generation share one OathService, so a token stored by provision is the one otp reads.
 */
package task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.welrotec.idp.mobile.authentication.AuthenticationModule;
import com.welrotec.idp.mobile.authentication.mode.pin.PinAuthService;
import com.welrotec.idp.mobile.core.ApplicationContextHolder;
import com.welrotec.idp.mobile.core.IdpCore;
import com.welrotec.idp.mobile.otp.OtpConfiguration;
import com.welrotec.idp.mobile.otp.OtpModule;
import com.welrotec.idp.mobile.otp.oath.OathService;

import entities.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.provisioning.ProvisioningServer;

/**
 * Provisioning against the stand-in server and the OTP of the token it gives, set up as
 * SuperBaseActivity and ProvisionActivity do.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTaskTest {
    /**
     * The only registration code the server accepts; the tests also use it as the PIN that unlocks
     * OTPs.
     */
    private static final String CODE = "1234567890";

    /**
     * JUnit builds a new instance for each test, so every test starts with a fresh server and zero
     * refusals.
     */
    private final ProvisioningServer server = new ProvisioningServer();
    private Application app;
    private IdpCore core;
    private OathService oathService;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ApplicationContextHolder.setContext(app);
        // configure runs only if nothing has configured IdpCore yet; otherwise the existing
        // instance and its root policy are kept.
        core = IdpCore.isConfigured() ? IdpCore.getInstance()
                : IdpCore.configure(new OtpConfiguration.Builder().setRootPolicy(OtpConfiguration.TokenRootPolicy.FAIL).build());
        oathService = OathService.create(OtpModule.create());
        // Port 0 lets the system pick a free port, which getUrl reports and AppData passes on to
        // the task.
        server.start(0, "user@example.com", CODE);
        AppData.setStrURI(server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean provision(String code) {
        // Calling doInBackground directly runs the task on the test thread and returns its result.
        return new ProvisioningTask(app, oathService, core.getSecureContainerFactory().fromString(code), null)
                .doInBackground();
    }

    private String otp(String pin) {
        PinAuthService pinAuthService = PinAuthService.create(AuthenticationModule.create());
        // A new PinAuthService for each call; a rejected PIN yields null, as wrongPinGivesNoOtp
        // expects.
        return new GetOTPTask(oathService, pinAuthService.createAuthInput(pin), 59, 6).doInBackground();
    }

    @Test
    public void rightCodeStoresATokenThatGivesOtps() throws Exception {
        assertTrue(provision(CODE));
        assertEquals(1, oathService.getTokenManager().getTokenNames().size());

        String otp = otp(CODE);
        assertNotNull(otp);
        assertEquals(6, otp.length());
    }

    @Test
    public void wrongCodeIsRefusedAndStoresNothing() throws Exception {
        assertFalse(provision("1111111111"));
        // A refusal is counted only after the MAC check fails, so this proves that the wrong code
        // reached the server.
        assertEquals(1, server.getRefusals());
        assertEquals(0, oathService.getTokenManager().getTokenNames().size());
    }

    @Test
    public void wrongPinGivesNoOtp() {
        assertTrue(provision(CODE));
        assertNull(otp("0000000000"));
    }
}
