/*
 * Drives the launcher activity ZxingScanner under Robolectric through each user job: starting to
 * scan, decoding a frame into a result dialog, the dialog's copy, OK and close buttons, back
 * presses, and releasing the camera on pause and destroy. startScanner runs before every test: it
 * registers a camera, launches the activity, lets the scanner's camera thread open the camera and
 * starts a 640x480 preview. Helpers build synthetic frames holding a QR code, feed them to the
 * scanner view and click dialog buttons, idling the main looper after each step so posted work has
 * run before anything is asserted. Ad calls are checked through the log lines that the StartAppAd
 * stub writes.
 */
package com.qr.code.reader.and.scanner.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.HandlerThread;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** The jobs of shared/JOBS.md from the launcher activity; the shadow camera is the host's. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    /**
     * Expected text in both the result dialog's message and the clipboard.
     */
    private static final String TEXT = "https://example.org/scanned";
    private ActivityController<ZxingScanner> controller;
    private ZxingScanner scanner;
    private ZXingScannerView view;
    private Camera camera;

    @Before
    public void startScanner() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is registered as back-facing before launch, so the scanner has a camera to open
        // when the activity starts.
        ShadowCamera.addCameraInfo(0, back);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher is no longer ZxingScanner, so the tests keep covering
        // the activity users start.
        assertEquals(ZxingScanner.class.getName(), launch.getComponent().getClassName());
        controller = Robolectric.buildActivity(ZxingScanner.class, launch).setup();
        scanner = controller.get();
        // Private fields are read by reflection, so renaming them in ZxingScanner or the scanner
        // library breaks these tests.
        view = getField(scanner, "mScannerView");
        camera = openedCamera();
        // The host's surface is ready, so the preview runs, in 640x480 frames.
        ((CameraPreview) getField(view, "mPreview")).showCameraPreview();
        // Makes the camera's preview size match the 640*480 buffers that frame() builds.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(640, 480);
        camera.setParameters(parameters);
    }

    /** Lets the scanner's camera thread open the camera and hand it to the main thread. */
    private Camera openedCamera() {
        HandlerThread cameraThread = getField(view, "mCameraHandlerThread");
        // The camera thread's looper is idled first so the open runs, then the main looper so the
        // result reaches the view; reversing the order leaves mCamera unset.
        shadowOf(cameraThread.getLooper()).idle();
        ShadowLooper.idleMainLooper();
        return getField(view, "mCamera");
    }

    /** A frame's luminance bytes: white, with the text's QR code in the middle. */
    private static byte[] frame(String text) throws Exception {
        // Luminance plane only, one byte per pixel, where 255 is white.
        byte[] frame = new byte[640 * 480];
        Arrays.fill(frame, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int i = 0; i < 200 * 200; i++) {
            if (code.get(i % 200, i / 200)) {
                // Rows are offset by (480-200)/2 = 140 and columns by (640-200)/2 = 220, centring
                // the code. For example, i = 201 is row 1, column 1, so it lands at (1+140)*640 +
                // 1+220 = 90461. Dark modules become 0.
                frame[(i / 200 + 140) * 640 + i % 200 + 220] = 0;
            }
        }
        return frame;
    }

    private AlertDialog scan() throws Exception {
        view.onPreviewFrame(frame(TEXT), camera);
        // Runs whatever the scanner posts to the main thread, such as showing the dialog, before
        // the latest dialog is read.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void assertAdCall(String call) {
        // Only the first StartAppAd log entry is compared, so a test expecting a second call must
        // clear the log first.
        assertEquals(call, ShadowLog.getLogsForTag("StartAppAd").get(0).msg);
    }

    /** Scanner view shown, this activity its result handler, and a camera opened anew. */
    private void assertScanning(Camera before) {
        assertSame(view, ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0));
        assertSame(scanner, getField(view, "mResultHandler"));
        Camera now = openedCamera();
        assertNotNull(now);
        // Resuming must open a new camera rather than keep the old one; with null, only non-null
        // is checked.
        assertNotSame(before, now);
    }

    @Test
    public void startShowsScannerAndColoursStatusBar() {
        assertEquals(Color.rgb(69, 90, 100), scanner.getWindow().getStatusBarColor());
        assertScanning(null);
    }

    @Test
    public void scannedCodeOpensResultDialogAndStopsPreview() throws Exception {
        // An all-black frame holds no code, so no dialog should appear and the preview should keep
        // running.
        view.onPreviewFrame(new byte[640 * 480], camera);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(camera).isPreviewing());

        // Scanning went on: the camera hands its next frame to the scanner again.
        shadowOf(camera).invokePreviewCallback(frame(TEXT));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(TEXT, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The dialog is not cancelable, so back leaves it showing while the preview stays stopped.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void copyPutsTextOnClipboardAndResumes() throws Exception {
        click(scan(), AlertDialog.BUTTON_NEUTRAL);
        ClipboardManager clipboard = (ClipboardManager) scanner.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertAdCall("showAd");
        assertScanning(camera);
    }

    @Test
    public void okResumesScanning() throws Exception {
        click(scan(), AlertDialog.BUTTON_POSITIVE);
        assertAdCall("showAd");
        assertScanning(camera);
    }

    private ActivityController<AdvScreen> exitScreen() throws Exception {
        // The negative button closes the scanner. The exit screen is built from the intent it
        // started, so later tests act on that real next screen.
        click(scan(), AlertDialog.BUTTON_NEGATIVE);
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(AdvScreen.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdvScreen.class, next).setup();
    }

    @Test
    public void closedOpensExitScreenAndFinishes() throws Exception {
        exitScreen();
        assertAdCall("showAd");
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void exitScreenButtonClosesTask() throws Exception {
        AdvScreen exit = exitScreen().get();
        exit.findViewById(R.id.closedApplicationButton).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backTellsAdSdkThenFinishes() throws Exception {
        scanner.onBackPressed();
        assertAdCall("onBackPressed");
        assertTrue(scanner.isFinishing());

        AdvScreen exit = exitScreen().get();
        // Clearing is needed because the earlier onBackPressed and the showAd from exitScreen
        // would otherwise be read first.
        ShadowLog.clear();
        exit.onBackPressed();
        assertAdCall("onBackPressed");
        assertTrue(exit.isFinishing());
    }

    @Test
    public void pauseAndDestroyStopCamera() {
        // Pause releases the camera and resume opens another one on the camera thread, which
        // openedCamera fetches so that destroy is checked on the new one.
        controller.pause().resume();
        assertTrue(shadowOf(camera).isReleased());
        camera = openedCamera();
        controller.destroy();
        assertTrue(shadowOf(camera).isReleased());
    }
}
