/*
 * Implements many callback interfaces in one object: the constructor's kind number picks the
 * branch that runs and the type that target is cast to. The message handler h answers three host
 * API calls by wrapping either a result or an error in a list for the reply. o reads replies to
 * pigeon_newInstance calls and reports failures under an API name picked by kind. onMethodCall
 * serves three method channels: thermal status and GPS daemon control for kind 23, tone play, stop
 * and pick for kind 24, and a scanner trigger broadcast for any other kind. The other overrides
 * each cast target to one fixed type, and e mostly runs database transactions.
 */
package j6

import A.p0_2

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.net.http.SslError
import android.os.BatteryManager
import android.os.Build
import android.os.Parcelable
import android.os.PowerManager
import android.util.Log
import android.view.View
import android.webkit.WebStorage

import channels.FocusChangeListener
import channels.ScannerChannel
import channels.ToneCompletionListener
import channels.ToneErrorListener

import com.fenrera.GpsDaemonAlarmReceiver
import com.fenrera.GpsDaemonService
import com.fenrera.MainActivity

import java.io.File

import state.ChannelState

import support.DaemonAlarm
import support.Prefs
import support.ServiceStarter

import t.v0_2

/**
 * Callback shared by several channels, tasks and listeners; [kind] selects which one
 * [target] belongs to.
 */
class SharedCallback(
    val target: Any,
    val kind: Int,
) : W5.c_2,
    W5.b_2,
    k6.c_2,
    n3.b_2,
    W5.p_2,
    l1.h_2,
    X.i,
    G.f0 {

    /**
     * Takes the newest image from the reader and hands it to zsl.c.q. When acquireLatestImage
     * returns null nothing is passed on. An IllegalStateException is logged under the
     * ZslControlImpl tag instead of leaving this callback.
     */
    override fun d(reader: G.g0_2) {
        val zsl = target as v0_2
        try {
            reader.acquireLatestImage()?.let {
                zsl.c.q(it)
            }
        } catch (e: IllegalStateException) {
            D2.O_2.c("ZslControlImpl", "Failed to acquire latest image IllegalStateException = ${e.message}")
        }
    }

    /**
     * Each branch reads its arguments, runs the call inside a try and replies once through
     * reply.o. The reply is either a one-element list holding the result, or null for calls with
     * no result, or a three-element error list.
     */
    override fun h(
        message: Any?,
        reply: P.g_2,
    ) {
        when (kind) {
            4 -> {
                // These casts run before the try, so the message must already be a list of an
                // SslError followed by a P_2.
                val args = message as List<*>
                val error = args[0] as SslError
                val type = args[1] as P_2

                val wrapped: List<Any?> =
                    try {
                        // Maps the Dart-side error type onto the SslError constant.
                        val errorCode =
                            when (type) {
                                P_2.DATE_INVALID -> SslError.SSL_DATE_INVALID
                                P_2.EXPIRED -> SslError.SSL_EXPIRED
                                P_2.ID_MISMATCH -> SslError.SSL_IDMISMATCH
                                P_2.INVALID -> SslError.SSL_INVALID
                                P_2.NOT_YET_VALID -> SslError.SSL_NOTYETVALID
                                P_2.UNTRUSTED -> SslError.SSL_UNTRUSTED
                                // UNKNOWN has no SslError counterpart, so it throws, and the catch
                                // below sends an error list instead of a false answer.
                                P_2.UNKNOWN -> throw IllegalArgumentException("$type doesn't represent a native value.")
                                else -> -1
                            }
                        // For example, EXPIRED asks the SslError whether it holds SSL_EXPIRED and
                        // replies with that single Boolean.
                        listOf(error.hasError(errorCode))
                    } catch (exception: Throwable) {
                        // An a_2 carries its own three fields, which are sent unchanged. Any other
                        // throwable is described by its class name, its string form, and its cause
                        // plus stack trace, so the error list always has three elements.
                        if (exception is a_2) {
                            listOf(exception.I, exception.X, exception.Y)
                        } else {
                            listOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
                            )
                        }
                    }

                reply.o(wrapped)
            }
            // Kind 12: the instance id and the WebStorage singleton go to c_2.a on storageApi.a.X.
            // The reply listOf(null) means success for a call with no result.
            12 -> {
                val storageApi = target as h_2
                val args = message as List<*>
                val instanceId = args[0] as Long

                val wrapped: List<Any?> =
                    try {
                        (storageApi.a.X as c_2).a(instanceId, WebStorage.getInstance())
                        listOf(null)
                    } catch (exception: Throwable) {
                        if (exception is a_2) {
                            listOf(exception.I, exception.X, exception.Y)
                        } else {
                            listOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
                            )
                        }
                    }

                reply.o(wrapped)
            }
            else -> {
                // Any other kind: the same pairing is done with a new a0_2 built from the m_2
                // target.
                val clientApi = target as m_2
                val args = message as List<*>
                val instanceId = args[0] as Long

                val wrapped: List<Any?> =
                    try {
                        (clientApi.a.X as c_2).a(instanceId, a0_2(clientApi))
                        listOf(null)
                    } catch (exception: Throwable) {
                        if (exception is a_2) {
                            listOf(exception.I, exception.X, exception.Y)
                        } else {
                            listOf(
                                exception.javaClass.simpleName,
                                exception.toString(),
                                "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception),
                            )
                        }
                    }

                reply.o(wrapped)
            }
        }
    }

    /**
     * The API name only shapes the error text. Any kind not listed in the when falls back to
     * X509Certificate.
     */
    override fun o(reply: Any?) {
        // Reply to a pigeon_newInstance message; a list of more than one element carries an error.
        val apiName =
            when (kind) {
                0 -> "PrivateKey"
                1 -> "SslCertificate"
                2 -> "SslCertificateDName"
                3 -> "SslError"
                5 -> "SslErrorHandler"
                6 -> "View"
                7 -> "WebResourceError"
                8 -> "WebResourceRequest"
                9 -> "WebResourceResponse"
                10 -> "WebSettings"
                11 -> "WebStorage"
                13 -> "WebView"
                14 -> "WebViewClient"
                16 -> "WebViewPoint"
                else -> "X509Certificate"
            }
        val callback = (target as f).X
        // A list of zero or one element counts as success and nothing happens. A reply that is not
        // a list means the channel could not be reached, and it is reported as channel-error.
        if (reply is List<*>) {
            if (reply.size > 1) {
                val code = reply[0] as String
                val message = reply[1] as String
                // The third element, details, may be null.
                val details = reply[2] as String?
                f3.a_2.n(a_2(code, message, details), apiName, callback)
            }
        } else {
            f3.a_2.p(
                "channel-error",
                "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.$apiName.pigeon_newInstance'.",
                "",
                apiName,
                callback,
            )
        }
    }

    /**
     * Dispatches first by kind, then by the method name in call.a. Each handled name answers once
     * and returns. Any name that is not handled falls through to result.d().
     */
    override fun onMethodCall(
        call: W5.o_2,
        result: W5.q,
    ) {
        when (kind) {
            23 -> {
                val context: Context = target as MainActivity
                when (call.a) {
                    "termica" -> {
                        val applicationContext = context.applicationContext
                        val batteryCelsius: Double? =
                            try {
                                // Registering a null receiver for ACTION_BATTERY_CHANGED returns
                                // the last sticky battery intent without subscribing to later
                                // ones.
                                val intent =
                                    applicationContext.registerReceiver(
                                        null,
                                        IntentFilter(Intent.ACTION_BATTERY_CHANGED),
                                    )
                                val temperature = intent?.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, Int.MIN_VALUE)
                                // The extra is in tenths of a degree.
                                if (temperature != null && temperature != Int.MIN_VALUE && temperature > 0) {
                                    // For example, an extra of 312 gives 31.2. Int.MIN_VALUE marks
                                    // a missing extra, and missing or non-positive readings give
                                    // null.
                                    temperature / 10.0
                                } else {
                                    null
                                }
                            } catch (e: Exception) {
                                null
                            }
                        var thermalStatus: Int? = null
                        // currentThermalStatus needs API 29, so on older devices, or after any
                        // failure, estadoTermico stays null.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                val manager = applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
                                if (manager != null) {
                                    thermalStatus = manager.currentThermalStatus
                                }
                            } catch (e: Exception) {
                            }
                        }
                        // The map always holds both keys, and either value may be null.
                        result.c(mapOf("bateriaC" to batteryCelsius, "estadoTermico" to thermalStatus))
                        return
                    }
                    "stop" -> {
                        val applicationContext = context.applicationContext!!
                        // commit writes the off flag synchronously before the alarm is cancelled
                        // and the service is stopped.
                        Prefs.of(applicationContext).edit().putBoolean("fenrera_gps_daemon_on", false).commit()
                        val manager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                        val intent = Intent(applicationContext, GpsDaemonAlarmReceiver::class.java)
                        intent.action = "com.fenrera.action.GPS_DAEMON_TICK"
                        // AlarmManager.cancel matches on the receiver, the action and request code
                        // 7402. These must agree with how the tick alarm was set, or cancel finds
                        // nothing.
                        val broadcast =
                            PendingIntent.getBroadcast(
                                applicationContext.applicationContext,
                                7402,
                                intent,
                                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                            )
                        manager.cancel(broadcast)
                        applicationContext.stopService(Intent(applicationContext, GpsDaemonService::class.java))
                        result.c(true)
                        return
                    }
                    "start" -> {
                        val applicationContext = context.applicationContext!!
                        // The on flag is written first. Then the service is started in the
                        // foreground and the alarm is reset and scheduled with 0L. true is
                        // returned without waiting for the service.
                        Prefs.of(applicationContext).edit().putBoolean("fenrera_gps_daemon_on", true).commit()
                        ServiceStarter.startForegroundService(applicationContext, Intent(applicationContext, GpsDaemonService::class.java))
                        DaemonAlarm.reset(applicationContext)
                        DaemonAlarm.schedule(applicationContext, 0L)
                        result.c(true)
                        return
                    }
                    "isRunning" -> {
                        // Reads the static running field of GpsDaemonService instead of asking the
                        // system.
                        result.c(GpsDaemonService.running)
                        return
                    }
                }
                result.d()
            }
            24 -> {
                // Kind 24: holder.owner must be an Activity. It is used to open content URIs and
                // to launch the picker.
                val holder = target as ChannelState
                val activity = holder.owner as Activity
                when (call.a) {
                    "playTone" -> {
                        val uri: String? = call.a("uri")
                        // A null or blank uri is rejected with bad_args before any playback that
                        // is already running is touched.
                        val path = uri?.trim() ?: ""
                        if (path.isEmpty()) {
                            result.e("bad_args", "uri vacío", null)
                            return
                        }
                        try {
                            // Any earlier tone is released first. The new player is stored in
                            // holder.resource before any step that can throw.
                            holder.release()
                            // A null from resolve becomes an exception, which the catch below
                            // reports as play_failed.
                            val source = holder.resolve(path) ?: throw IllegalStateException("No se pudo abrir el audio")
                            val player = MediaPlayer()
                            holder.resource = player
                            val attributes =
                                AudioAttributes.Builder()
                                    .setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .build()
                            player.setAudioAttributes(attributes)
                            // Focus is requested as a transient gain. A failed focus request is
                            // ignored and playback still goes ahead.
                            try {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    val request =
                                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                            .setAudioAttributes(attributes)
                                            .setOnAudioFocusChangeListener(FocusChangeListener())
                                            .build()
                                    // From API 26 the focus request is kept in holder.request.
                                    // Older versions use the stream-based call, which has no
                                    // request object.
                                    holder.request = request
                                    holder.audioManager().requestAudioFocus(request)
                                } else {
                                    holder.audioManager().requestAudioFocus(
                                        null,
                                        AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
                                    )
                                }
                            } catch (e: Exception) {
                            }
                            // Plain paths are played from disk, URIs through the content resolver.
                            if (!source.startsWith("content:") && !source.startsWith("file:") &&
                                !source.startsWith("android.resource:")
                            ) {
                                val file = File(source)
                                // A missing or zero-length file throws here, and the throw ends as
                                // play_failed.
                                if (!file.exists() || file.length() <= 0L) {
                                    throw IllegalStateException("Archivo de tono no encontrado")
                                }
                                player.setDataSource(file.absolutePath)
                            } else {
                                player.setDataSource(activity, Uri.parse(source))
                            }
                            player.setVolume(1.0f, 1.0f)
                            player.setOnCompletionListener(ToneCompletionListener(holder))
                            player.setOnErrorListener(ToneErrorListener(holder))
                            // prepare blocks until the source is ready, so start can follow at
                            // once. The true reply means playback began, not that it finished.
                            player.prepare()
                            player.start()
                            result.c(true)
                        } catch (e: Exception) {
                            holder.release()
                            // Any failure in resolving, setup or playback releases the holder
                            // again and reports play_failed, with the exception message when there
                            // is one.
                            result.e("play_failed", e.message ?: "play_failed", null)
                        }
                        return
                    }
                    "stopTone" -> {
                        holder.release()
                        result.c(true)
                        return
                    }
                    "pickTone" -> {
                        // pending holds the Result that is answered later. While it is set,
                        // another pickTone call gets busy.
                        if (holder.pending != null) {
                            result.e("busy", "Ya hay un selector de tono abierto", null)
                            return
                        }
                        holder.pending = result
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.type = "audio/*"
                        intent.addCategory(Intent.CATEGORY_OPENABLE)
                        val ringtoneIntent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                        ringtoneIntent.putExtra(
                            RingtoneManager.EXTRA_RINGTONE_TYPE,
                            RingtoneManager.TYPE_NOTIFICATION or RingtoneManager.TYPE_ALARM,
                        )
                        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Tono de avisos")
                        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                        ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
                        val chooser = Intent.createChooser(intent, "Elegir tono")
                        // The chooser offers the audio content picker and adds the ringtone
                        // picker, limited to notification and alarm tones, as an extra first
                        // choice. The result comes back under request code 20816.
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(ringtoneIntent))
                        try {
                            activity.startActivityForResult(chooser, 20816)
                        } catch (e: Exception) {
                            // When launching fails, pending is cleared so a later pickTone does
                            // not stay stuck on busy.
                            holder.pending = null
                            result.e("unavailable", e.message, null)
                        }
                        return
                    }
                }
                result.d()
            }
            else -> {
                // Any other kind: only activarLaser is handled. It sends one broadcast for each
                // entry in scanActions and adds a start extra for the two actions that need one.
                val scanner = target as ScannerChannel
                if (call.a == "activarLaser") {
                    var sent = 0
                    for (action in ScannerChannel.scanActions) {
                        try {
                            val intent = Intent(action)
                            if (action == "android.intent.action.SCAN_CMD") {
                                intent.putExtra("cmd", "start")
                            }
                            if (action == "com.symbol.datawedge.api.ACTION") {
                                intent.putExtra("com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "START_SCANNING")
                            }
                            scanner.context.sendBroadcast(intent)
                            // sent counts only broadcasts that did not throw. A failing action is
                            // logged and the loop goes on, and the reply is null whatever the
                            // count.
                            sent++
                        } catch (e: Exception) {
                            Log.w("EscanerPda", "Broadcast falló: $action")
                        }
                    }
                    Log.d("EscanerPda", "Láser solicitado: $sent broadcasts")
                    result.c(null)
                } else {
                    result.d()
                }
            }
        }
    }

    /**
     * The completer goes into the task run on camera.g, so the value arrives through the
     * completer. The returned string only labels the operation.
     */
    override fun m(completer: X.h_2): Any {
        val camera = target as p0_2
        camera.g.execute(a2.E_2(camera, completer, 24))
        return "FetchData for CameraAvailability"
    }

    /**
     * target must be an array of classes. The result is true when view is an instance of any of
     * them, and false for a null view or an empty array.
     */
    override fun c(view: View?): Boolean {
        for (cls in (target as Array<Class<*>>)) {
            if (cls.isInstance(view)) {
                return true
            }
        }
        return false
    }

    override fun a(time: Long): Long {
        val metadata = target as l1.u_2
        // Multiplies before dividing so no fraction is lost early, then passes the result with
        // bounds 0 and j - 1 to J0.I_2.k. For example, e = 8000 and time = 250000 give 8000 *
        // 250000 / 1000000 = 2000.
        return J0.I_2.k(time * metadata.e / 1_000_000L, 0L, metadata.j - 1L)
    }

    /**
     * Kinds 19 and 20 return a value from the database, while kind 21 and the default return null.
     */
    override fun e(): Any? =
        when (kind) {
            19 -> {
                val store = target as m3.h_2
                // A fresh ChannelState with an empty list, null pending and null request is handed
                // with the map and the store to the cursor handler D2.r_2.
                val builder = ChannelState(17, false)
                builder.pending = null
                builder.resource = ArrayList<Any?>()
                builder.request = null
                builder.owner = ""
                val map = HashMap<Any?, Any?>()
                val database = store.b()
                // setTransactionSuccessful is reached only if reading the cursor returns normally.
                // Otherwise endTransaction rolls the transaction back.
                database.beginTransaction()
                try {
                    val metrics =
                        m3.h_2.r(
                            database.rawQuery(
                                "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                arrayOf<String>(),
                            ),
                            D2.r_2(store, map, builder, 11),
                        ) as i3.a_2
                    database.setTransactionSuccessful()
                    metrics
                } finally {
                    database.endTransaction()
                }
            }
            20 -> {
                val store = target as m3.h_2
                // The cutoff is store.X.d() minus store.Z.d. Events older than it are counted per
                // transport, recorded as MESSAGE_TOO_OLD drops, then deleted in the same
                // transaction. The number of deleted rows is the result.
                val cutoff = store.X.d() - store.Z.d
                val database = store.b()
                database.beginTransaction()
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor =
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args,
                        )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.m(count.toLong(), i3.c_2.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        // The cursor is closed in its own finally, so it is released before the
                        // delete even if recording throws.
                        cursor.close()
                    }
                    val deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    deleted
                } finally {
                    database.endTransaction()
                }
            }
            21 -> {
                val store = (target as l3.i).i as m3.h_2
                val database = store.b()
                database.beginTransaction()
                try {
                    // Clears every drop record and stamps last_metrics_upload_ms with store.X.d().
                    // Both changes commit together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.X.d())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                null
            }
            else -> {
                val initializer = target as l3.j_2
                // Default kind: each transport context returned by h is passed to initializer.c.a
                // with 1 and false. This runs outside any transaction opened here.
                for (transportContext in (initializer.b as m3.h_2).h(L_2(13)) as Iterable<f3.j_2>) {
                    initializer.c.a(transportContext, 1, false)
                }
                null
            }
        }
}
