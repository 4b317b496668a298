/*
 * Runs a Camera2 burst capture: it opens a camera, shows a repeating preview on a view surface and
 * keeps an ImageReader sized to the largest RAW_SENSOR or JPEG output. For each shot it replaces
 * the session with one that targets only the reader, captures a single frame, matches the image to
 * its result by sensor timestamp and writes it to a file. startPreview stores the camera inputs
 * and launches createPreviewSession, and takePicture relies on the cameraDevice, imageReader and
 * captureSession set there. Callback-based steps (open, configure, capture, image arrival) are
 * wrapped as suspend functions, so each flow reads in order inside a lifecycleScope coroutine.
 */
package app.burst

import android.content.ContextWrapper
import android.graphics.ImageFormat
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.media.Image
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.view.Surface

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import app.camera.zoom.PreviewRequestBuilder
import app.capture.CaptureRequestFactory

import de.renlarix.deepskycamera.database.DatabaseManager
import de.renlarix.deepskycamera.listener.listenernew.FocusSliderSeekBarListener
import de.renlarix.deepskycamera.listener.listenernew.ZoomSliderSeekBarListener
import de.renlarix.deepskycamera.listener.recyclerviewlistener.PreviewExposureTimeRecyclerViewListener
import de.renlarix.deepskycamera.listener.recyclerviewlistener.PreviewISORecyclerViewListener
import de.renlarix.deepskycamera.listener.recyclerviewlistener.WhiteBalanceRecyclerViewListener
import de.renlarix.deepskycamera.util.ImagingLogging
import de.renlarix.deepskycamera.util.file.WriteImageAsFile
import de.renlarix.deepskycamera.util.ui.AutoFitTextureView
import de.renlarix.deepskycamera.util.ui.UIHelper
import de.renlarix.deepskycamera.vo.CameraCaptureData
import de.renlarix.deepskycamera.vo.CameraData
import de.renlarix.deepskycamera.vo.SettingsSharedPreferences

import java.io.Closeable
import java.io.File
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class NextGenerationCameraActivity: AppCompatActivity() {
    private lateinit var surface: Surface
    private lateinit var textureView: AutoFitTextureView
    /**
     * Only "RAW" and "JPEG" are acted on; each chooses the reader's image format in
     * createPreviewSession and the request layout in takePicture.
     */
    lateinit var format: String
    private lateinit var cameraId: String
    lateinit var cameraCharacteristics: CameraCharacteristics
    private lateinit var cameraManager: CameraManager
    lateinit var cameraHandler: Handler
    lateinit var cameraDevice: CameraDevice
    lateinit var imageReader: ImageReader
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    lateinit var captureRequestBuilder: CaptureRequest.Builder
    /**
     * Passed to both the preview and the capture request builders, so it must be assigned before
     * startPreview.
     */
    lateinit var cameraData: CameraData
    lateinit var captureSession: CameraCaptureSession
    /**
     * Read with !! four times while the preview request is built, so it must be set before
     * startPreview.
     */
    var settingsPreferences: SettingsSharedPreferences? = null
    /**
     * Supplies ISO, capture type and the total image count; takePicture and saveResult read it
     * with !!, so it must be set before the first takePicture.
     */
    var captureData: CameraCaptureData? = null
    /**
     * Read with !! when the capture request is built; a null value makes takePicture log the error
     * and return before any capture.
     */
    var exposureTime: Double? = null
    var outputFile: File? = null
    /**
     * Counts successful captures: it is raised after each frame arrives and before it is saved, so
     * the first file is numbered 1.
     */
    var imageCount: Int = 0
    var fileName: String? = null
    var imagingLogging: ImagingLogging? = null
    var uiHandler: Handler? = null
    /**
     * These listeners are lateinit, so all five must be assigned before createPreviewSession reads
     * them, even though they are read through ?.let.
     */
    lateinit var previewExposureTimeListener: PreviewExposureTimeRecyclerViewListener
    lateinit var previewIsoListener: PreviewISORecyclerViewListener
    lateinit var whiteBalanceListener: WhiteBalanceRecyclerViewListener
    lateinit var zoomSliderListener: ZoomSliderSeekBarListener
    lateinit var focusSliderListener: FocusSliderSeekBarListener
    var databaseManager: DatabaseManager? = null
    var contextWrapper: ContextWrapper? = null
    private var pendingImages: MutableList<Any> = mutableListOf()

    /**
     * Started as the activity is constructed; its handler receives ImageReader callbacks and runs
     * the 5 s capture timeout, so neither waits behind work on the camera handler.
     */
    private val imageThread: HandlerThread = HandlerThread("imageReaderThread").apply {
        start()
    }
    private val imageHandler = Handler(imageThread.getLooper())

    /**
     * Started at construction and quit in onDestroy; the camera calls here use the handler passed
     * to startPreview instead.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }

    /**
     * Returns as soon as the coroutine is launched; the camera opens and the preview starts
     * asynchronously, using the fields stored here.
     */
    fun startPreview(
        cameraManager: CameraManager,
        textureView: AutoFitTextureView,
        surface: Surface,
        format: String,
        cameraId: String,
        cameraHandler: Handler
    ) {

        Log.i("DeepSkyCamera","NextGenerationPreviewAndTakePicture: createCameraPreview()  aufgerufen ")
        this.surface = surface
        this.format = format
        this.cameraId = cameraId
        this.cameraHandler = cameraHandler
        this.cameraManager = cameraManager
        this.textureView = textureView
        createPreviewSession()
    }

    /**
     * Runs on Main and suspends at the open and configure steps. Calling closeCamera first lets a
     * repeated call release the earlier session, device and reader before the same camera is
     * opened again. Any exception thrown in these steps ends the coroutine without a preview.
     */
    private fun createPreviewSession() = lifecycleScope.launch(Dispatchers.Main) {
            Log.i("DeepSkyCamera","NextGenerationPreviewAndTakePicture: initializeCamera()  aufgerufen ")
            closeCamera()
            Log.i("DeepSkyCamera","NextGenerationPreviewAndTakePicture: close()  wurde aufgerufen ")
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId)
            Log.i("DeepSkyCamera","NextGenerationPreviewAndTakePicture: openCamera()  wird aufgerufen ")
            cameraDevice = openCameraSuspend(cameraManager, cameraId, cameraHandler)
            Log.i("DeepSkyCamera","NextGenerationPreviewAndTakePicture: openCamera()  wurde aufgerufen ")
            // Starts as 0x0 and is replaced by the largest size of the chosen format; with any
            // other format no reader is created here.
            var dngSize: Size = Size(0,0)
            if (format == "RAW") {
                val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                val rawSizes = map!!.getOutputSizes(ImageFormat.RAW_SENSOR)
                // Picks by pixel area, e.g. 4032x3024 (12,192,768) beats 4000x3000 (12,000,000).
                // maxByOrNull gives null for an empty size list, and the !! then throws.
                dngSize = rawSizes.maxByOrNull { it.height * it.width }!!
                // maxImages is 1, so at most one image can be held at a time; takePhotoSuspend
                // therefore drains the reader and closes each image it rejects.
                imageReader = ImageReader.newInstance(dngSize.width, dngSize.height, ImageFormat.RAW_SENSOR, 1)
            }

            if (format == "JPEG") {
                val map = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                val rawSizes = map!!.getOutputSizes(ImageFormat.JPEG)
                dngSize = rawSizes.maxByOrNull { it.height * it.width }!!
                imageReader = ImageReader.newInstance(dngSize.width, dngSize.height, ImageFormat.JPEG, 1)
            }
            // The session is configured with both outputs, so a later capture can write to the
            // reader without rebuilding this preview session.
            val targets = listOf(surface, imageReader.surface)
            Log.i("DeepSkyCamera","previewRequestBuilder wird aufgerufen")
            previewRequestBuilder = PreviewRequestBuilder().createPreviewRequestBuilder(cameraDevice,surface,null,
                cameraData, settingsPreferences!!.getPreviewIso(),
                settingsPreferences!!.getExposureTimePreviewType(), settingsPreferences!!.getFocusType(),
                settingsPreferences!!
            )!!

            // START - Create a first preview and set the listeners for zoom, focus and preview ISO
            captureSession = createCaptureSession(cameraDevice,targets,cameraHandler)
            // Every listener is given the same session, builder and device so that its changes act
            // on the running preview. They must be re-pointed each time, because closeCamera
            // closes the previous session.
            captureSession?.let { session ->
                previewExposureTimeListener?.let {
                    it.cameraCaptureSessions = session
                    it.previewRequestBuilder = previewRequestBuilder
                    it.cameraDevice = cameraDevice
                }
                previewIsoListener?.let {
                    it.cameraCaptureSessions = session
                    it.previewRequestBuilder = previewRequestBuilder
                    it.cameraDevice = cameraDevice
                }
                whiteBalanceListener?.let {
                    it.cameraCaptureSessions = session
                    it.previewRequestBuilder = previewRequestBuilder
                    it.cameraDevice = cameraDevice
                }
                zoomSliderListener?.let {
                    it.cameraCaptureSessions = session
                    it.previewRequestBuilder = previewRequestBuilder
                    it.cameraDevice = cameraDevice
                }
                focusSliderListener?.let {
                    it.setCameraCaptureSessions(session)
                    it.previewRequestBuilder = previewRequestBuilder
                    it.cameraDevice = cameraDevice
                }
                // The repeating preview runs on cameraHandler; only failures are logged, while the
                // started and completed callbacks just call super.
                session.setRepeatingRequest(previewRequestBuilder.build(),
                    object : CameraCaptureSession.CaptureCallback() {
                        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long){
                            super.onCaptureStarted(session, request, timestamp, frameNumber)
                        }
                        override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                            super.onCaptureCompleted(session, request, result)
                        }
                        override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                            super.onCaptureFailed(session, request, failure)
                            UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture initializeCamera onCaptureFailed")
                        }
                    },
                    cameraHandler);
            }
            // END - Create a first preview
        }

    /**
     * Suspends until onOpened resumes with the device or onError resumes with an exception.
     * onDisconnected closes the device and cancels the caller if it is still waiting.
     */
    private suspend fun openCameraSuspend(manager: CameraManager, cameraId: String, handler: Handler?): CameraDevice =
        suspendCancellableCoroutine { cont ->
            manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(device: CameraDevice) {
                    Log.w("DeepSkyCamera","######## openCamera: Camera $cameraId has been disconnected")
                    cont.resume(device) }
                override fun onDisconnected(device: CameraDevice) {
                    UIHelper.log("e", captureData, imagingLogging, "Camera $cameraId has been disconnected")
                    device.close()
                    // The isActive check means a disconnect after onOpened has already resumed
                    // only closes the device and leaves the finished call alone.
                    if (cont.isActive) cont.cancel()
                }
                override fun onError(device: CameraDevice, error: Int) {
                    // Maps the StateCallback error constants to short texts for the exception
                    // message; codes not listed fall back to "Unknown".
                    val msg = when (error) {
                        CameraDevice.StateCallback.ERROR_CAMERA_DEVICE -> "Fatal (device)"
                        CameraDevice.StateCallback.ERROR_CAMERA_DISABLED -> "Device policy"
                        CameraDevice.StateCallback.ERROR_CAMERA_IN_USE -> "Camera in use"
                        CameraDevice.StateCallback.ERROR_CAMERA_SERVICE -> "Fatal (service)"
                        CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE -> "Maximum cameras in use"
                        else -> "Unknown"
                    }
                    device.close()
                    val exc = RuntimeException("Camera $cameraId error: ($error) $msg")
                    UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture openCamera onError: ${exc.message}")
                    // When a handler was given, UIHelper receives it before the waiting call is
                    // failed.
                    if (handler != null) {
                        UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture openCamera onError")
                        UIHelper.handlerReopenCameraDevicePixel7(handler!!)
                    }
                    // An error that arrives after onOpened has resumed only closes the device; the
                    // continuation is not resumed a second time.
                    if (cont.isActive) cont.resumeWithException(exc)
                }
            }, handler)
        }

    /**
     * Resumes exactly once, from the matched image, the 5 s timeout, a capture failure or a setup
     * exception. It must run off the main thread, because the matching loop blocks on
     * imageQueue.take() in the caller's context.
     */
    private suspend fun takePhotoSuspend(): CombinedCaptureResult = suspendCoroutine { cont ->
        Log.d("DeepSkyCamera","######## takePhoto()")
        try {
            // Drain the images still waiting in the reader
            while (imageReader.acquireNextImage()?.also { it.close() } != null) {
                Log.d("DeepSkyCamera","######## while")
            }

            val IMAGE_BUFFER_SIZE: Int = 1 // es wird immer ein bild gemacht
            // Capacity one matches the reader's maxImages of 1: the reader cannot hand out a
            // second image until the queued one is closed.
            val imageQueue = ArrayBlockingQueue<Image>(IMAGE_BUFFER_SIZE)
            Log.d("DeepSkyCamera","######## IMAGE_BUFFER_SIZE^")

            val imageListener = object : android.media.ImageReader.OnImageAvailableListener {
                override fun onImageAvailable(reader: android.media.ImageReader) {
                    val image = reader.acquireNextImage()
                    Log.d("DeepSkyCamera","######## Image available in queue: ${image.timestamp}")
                    imageQueue.add(image)
                }
            }
            // Images are queued on imageThread, while the capture callbacks below arrive on
            // cameraHandler.
            imageReader.setOnImageAvailableListener(imageListener, imageHandler)
            Log.d("DeepSkyCamera","######## capture wird aufgerufen")
            // Uses the captureRequestBuilder that takePicture built just before; captureSession at
            // this point is the reader-only session.
            captureSession!!.capture(captureRequestBuilder.build(), object : CameraCaptureSession.CaptureCallback() {
                override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long){
                    super.onCaptureStarted(session, request, timestamp, frameNumber)
                    Log.d("DeepSkyCamera","#################### TakePhoto: onCaptureStarted")
                }
                override fun onCaptureCompleted(session: CameraCaptureSession, request: CaptureRequest, result: TotalCaptureResult) {
                    super.onCaptureCompleted(session, request, result)
                    // The result's SENSOR_TIMESTAMP equals Image.timestamp for the same frame,
                    // which lets the loop below pair them.
                    val resultTimestamp = result.get(CaptureResult.SENSOR_TIMESTAMP)
                    Log.d("DeepSkyCamera","############## Capture result received: $resultTimestamp")

                    val exc = TimeoutException("Image dequeuing took too long")
                    // Only the first of the timeout and the matching image resumes the continuation.
                    val resumed = AtomicBoolean(false)
                    // The timeout is counted from capture completion. compareAndSet makes sure
                    // only one of the timeout and the loop resumes the continuation.
                    val timeoutRunnable = Runnable { if (resumed.compareAndSet(false, true)) cont.resumeWithException(exc) }
                    imageHandler.postDelayed(timeoutRunnable, 5000L)

                    // Loop in a coroutine in case the wrong image timestamp is grabbed
                    lifecycleScope.launch(cont.context) {
                        while (true) {
                            // Dequeue images while timestamps don't match
                            val image = imageQueue.take()
                            // On API 29 and above, an image whose timestamp differs is closed and
                            // the loop waits for the next one; DEPTH_JPEG is exempt. Example: for
                            // result 1000, a queued 990 is dropped and 1000 is accepted. Below API
                            // 29 the first image is taken as it comes.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                image.format != ImageFormat.DEPTH_JPEG &&
                                image.timestamp != resultTimestamp) { image.close(); continue }
                            Log.d("DeepSkyCamera","Matching image dequeued: ${image.timestamp}")
                            // Unset the image reader listener
                            imageHandler.removeCallbacks(timeoutRunnable)
                            imageReader.setOnImageAvailableListener(null, null)
                            // Clear the queue of images, if there are left
                            while (imageQueue.size > 0) {
                                imageQueue.take().close()
                            }
                            // A fixed 90 is passed on as the orientation of the result.
                            val rotation = 90
                            // Build the result and resume progress
                            val format = imageReader!!.imageFormat
                            // If the timeout has already resumed with an exception, nobody will
                            // receive this image, so it is closed here.
                            if (resumed.compareAndSet(false, true)) cont.resume(CombinedCaptureResult(image, result, rotation, format)) else image.close()
                            // The loop ends once the image is handed over or closed
                            break
                        }
                    }
                }
                override fun onCaptureFailed(session: CameraCaptureSession, request: CaptureRequest, failure: CaptureFailure) {
                    UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture takePhoto onCaptureFailed ")
                    // Ends the wait with the numeric failure reason; the image listener stays set
                    // on the reader.
                    cont.resumeWithException(RuntimeException("Capture failed: ${failure.reason}"))
                }
            }, cameraHandler)
            Log.d("DeepSkyCamera","######## capture wurde aufgerufen")
        } catch (e: Exception) {
            UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture takePhoto: ${e.message}")
            cont.resumeWithException(e)
        }
    }

    // Each format resumes the continuation; an unknown one with an exception
    private suspend fun saveResult(result: CombinedCaptureResult): File = suspendCoroutine { cont ->
        when(result.format) {
            ImageFormat.RAW_SENSOR -> {
                Log.d("DeepSkyCamera","##### RAW empfangen")
                // Writes the image under a name built from imageCount, passing characteristics and
                // result metadata along for the .dng file.
                WriteImageAsFile(outputFile, imageCount, imageCount.toString(), fileName, ".dng", result.image, cameraCharacteristics, result.metadata, captureData, imagingLogging, uiHandler, databaseManager, contextWrapper).write()
                uiHandler?.let {
                    UIHelper.handlerBurstShotSendImageAcquired(it, imageCount.toString(), imageCount.toString())
                    // Exactly one of the two messages is sent per image. With a total of 10,
                    // images 1 to 9 send package end and image 10 sends session end. Without
                    // uiHandler the file is still written, but no progress is sent.
                    if (imageCount == captureData!!.getTotalAnzahlBilder() ) { //ende
                        Log.i("DeepSkyCamera","handlerBurstShotSendSessionEnd")
                        UIHelper.handlerBurstShotSendSessionEnd(it)
                    }
                    if (imageCount != captureData!!.getTotalAnzahlBilder()) { //nächster Durchgang im Package
                        Log.i("DeepSkyCamera","handlerBurstShotSendPackageEnd")
                        UIHelper.handlerBurstShotSendPackageEnd(it)
                    }
                }
                // Resumes with the outputFile field, which must be non-null; the call returns that
                // field, not a new path per image.
                cont.resume(outputFile!!)
            }
            // DEPTH_JPEG is written the same way as JPEG, with a .jpg extension.
            ImageFormat.JPEG, ImageFormat.DEPTH_JPEG -> {
                Log.d("DeepSkyCamera","##### JPEG empfangen")
                WriteImageAsFile(outputFile, imageCount, imageCount.toString(), fileName, ".jpg", result.image, cameraCharacteristics, result.metadata, captureData, imagingLogging, uiHandler, databaseManager, contextWrapper).write()
                uiHandler?.let {
                    UIHelper.handlerBurstShotSendImageAcquired(it, imageCount.toString(), imageCount.toString())
                    if (imageCount == captureData!!.getTotalAnzahlBilder() ) { //ende
                        Log.i("DeepSkyCamera","handlerBurstShotSendSessionEnd")
                        UIHelper.handlerBurstShotSendSessionEnd(it)
                    }
                    if (imageCount != captureData!!.getTotalAnzahlBilder()) { //nächster Durchgang im Package
                        Log.i("DeepSkyCamera","handlerBurstShotSendPackageEnd")
                        UIHelper.handlerBurstShotSendPackageEnd(it)
                    }
                }
                cont.resume(outputFile!!)
            }
            else -> {
                Log.d("DeepSkyCamera","##### Format unbekannt empfangen")
                val exc = RuntimeException("Unknown image format: ${result.image.format}")
                Log.e("DeepSkyCamera", exc.message, exc)
                cont.resumeWithException(exc)
            }
        }
    }

    companion object {
        /**
         * Closeable, so the use block in takePicture closes the image after saveResult returns or
         * throws.
         */
        data class CombinedCaptureResult(
            val image: Image,
            val metadata: CaptureResult,
            val orientation: Int,
            val format: Int
        ) : Closeable {
            override fun close() = image.close()
        }
    }

    /**
     * Launches on IO and returns at once. It stops the preview, builds a request for the chosen
     * format, replaces the session with one that targets only the reader, and then captures and
     * saves one frame.
     */
    fun takePicture() {
        Log.d("DeepSkyCamera","##### Take() aufgerufen")
        lifecycleScope.launch(Dispatchers.IO) {
            try{
                captureSession.let {
                    // Stopping the repeating preview and aborting pending captures leaves no
                    // preview frame in flight when the session is replaced.
                    it.stopRepeating()
                    it.abortCaptures()
                    Log.d("DeepSkyCamera","##### sessions gestoppt")
                }
                // neue Session mit neuem Builder bauen
                val aufnahmenFactory = CaptureRequestFactory()

                if (format == "RAW") {
                    // For RAW the reader goes in the second argument and for JPEG in the third;
                    // each branch also passes ISO, exposure time, capture type and 1.
                    captureRequestBuilder = aufnahmenFactory.createCaptureRequest(
                        cameraDevice,
                        imageReader,
                        null,
                        cameraData,
                        captureData!!.getIso(),
                        exposureTime!!,
                        captureData!!.getAufnahmeTyp(),
                        captureData,
                        1
                    )
                }
                if (format == "JPEG") {
                    captureRequestBuilder = aufnahmenFactory.createCaptureRequest(
                        cameraDevice,
                        null,
                        imageReader,
                        cameraData,
                        captureData!!.getIso(),
                        exposureTime!!,
                        captureData!!.getAufnahmeTyp(),
                        captureData,
                        1
                    )
                    Log.d("DeepSkyCamera","##### FORMAT_JPEG fertig")
                }

                Log.d("DeepSkyCamera","##### neue session wird erstellt")
                // Creating a new session on the device closes the preview session in Camera2, so
                // the preview stops and the listeners still hold the closed session until
                // createPreviewSession runs again.
                captureSession = createCaptureSession(cameraDevice,mutableListOf(imageReader.surface), cameraHandler)
                Log.d("DeepSkyCamera","##### neue session wurde erstellt")
            } catch (e: Exception) {
                UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture take ${e.message}")
                // On any setup failure it logs and returns without capturing; imageCount stays
                // unchanged.
                return@launch
            }

            // This runs only when the setup above succeeded; a failed capture is logged.
            try {
                // The image is closed by use after saving; imageCount rises only once
                // takePhotoSuspend has returned a frame.
                takePhotoSuspend().use { result ->
                    Log.d("DeepSkyCamera","Result received: $result")
                    imageCount++
                    saveResult(result)
                    Log.d("DeepSkyCamera","Image saved: ")
                }
            } catch (e: Exception) {
                // Timeouts, capture failures and write errors all end here and are only logged;
                // after a failed save the count has already been raised.
                UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture take ${e.message}")
            }
            Log.d("DeepSkyCamera","take() ende")
        }
    }


    /**
     * Suspends until the session is configured or configuration fails, resuming on the given
     * handler with the session or an exception.
     */
    private suspend fun createCaptureSession(device: CameraDevice, targets: List<Surface>, handler: Handler): CameraCaptureSession = suspendCoroutine { cont ->
        device.createCaptureSession(targets, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(session: CameraCaptureSession) {
                Log.i("DeepSkyCamera","###### createCaptureSession onConfigured!")
                cont.resume(session) }
            override fun onConfigureFailed(session: CameraCaptureSession) {
                val exc = RuntimeException("Camera ${device.id} session configuration failed")
                UIHelper.log("e", captureData, imagingLogging, "NextGenerationPreviewAndTakePicture createCaptureSession onConfigureFailed: ${exc.message}")
                cont.resumeWithException(exc)
            }
        }, handler)
    }

    fun closeCamera() {
        // The isInitialized checks let this run before any camera was opened, since reading an
        // unset lateinit field would throw.
        if (this@NextGenerationCameraActivity::captureSession.isInitialized) {
            captureSession?.let {
                // A session closed before, by an earlier closeCamera or by the device when a series'
                // session replaced it, refuses both calls; closing it again does nothing.
                try {
                    it.stopRepeating()
                    it.abortCaptures()
                } catch (e: IllegalStateException) {
                    Log.d("DeepSkyCamera","##### session schon geschlossen")
                }
                it.close()
                Log.d("DeepSkyCamera","##### sessions gestoppt")
            }
        }

        // Closed after the session, so its session is released first.
        if (this@NextGenerationCameraActivity::cameraDevice.isInitialized) {
            cameraDevice.close()
            Log.d("DeepSkyCamera","##### cameraDevice geschlossen")
        }

        // Closing the reader releases its surface; a new reader is created when
        // createPreviewSession runs again.
        if (this@NextGenerationCameraActivity::imageReader.isInitialized) {
            imageReader.close()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // quitSafely lets messages already due run, then stops each looper; this comes after
        // super.onDestroy.
        imageThread.quitSafely()
        cameraThread.quitSafely()
    }
}
