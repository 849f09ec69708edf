/*
 * Holds one process-wide Socket.IO client. setSocket builds it for WebSocket-only transport with
 * automatic reconnection, establishConnection connects it and attaches logging listeners, and
 * closeConnection disconnects it. setSocket must run first, because the other methods check
 * initialization and otherwise return null or do nothing. Every method is @Synchronized on the
 * object, so calls from different threads never interleave.
 */
package com.pelrinia.abudhabimasters.common.socket

import com.pelrinia.abudhabimasters.common.network.HostSettings
import io.sentry.android.core.SentryLogcatAdapter
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.engineio.client.transports.WebSocket

object SocketHandler {


    private const val SOCKET_END_POINT = "https://socket.example"

    /**
     * Public and lateinit, so reading it directly before setSocket succeeds throws; getSocket is
     * the null-safe way to read it.
     */
    lateinit var mSocket: Socket

    // The socket instance that already carries the connect-error listener.
    private var connectErrorSocket: Socket? = null

    @Synchronized
    fun setSocket() {
        try {
            val opts = IO.Options()
            opts.transports = arrayOf(WebSocket.NAME)
            opts.reconnection = true
            // Timings are in milliseconds: a 10 s connect timeout, with retries starting after 5 s
            // and backing off to at most 80 s between attempts.
            opts.timeout = 10000
            opts.reconnectionDelay = 5000
            opts.reconnectionDelayMax = 80000
            val endPoint = HostSettings.host("SOCKET_END_POINT", SOCKET_END_POINT)
            mSocket = IO.socket(endPoint, opts)
            println("SocketHandler.setSocket$endPoint")

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            SentryLogcatAdapter.e("SocketHandler", "getSocket: Socket Not Connected")
        }
    }

    @Synchronized
    fun getSocket(): Socket? {
        return if (this::mSocket.isInitialized) {
            mSocket
        } else {
            null
        }
    }


    @Synchronized
    fun establishConnection() {
        try {
            if (this::mSocket.isInitialized) {
                try {
                    println("SocketHandler.establishConnection")
                    mSocket.connect()
                    // once removes the listener after it first fires, so each call adds one logger
                    // that fires only on the next connect.
                    mSocket.once(Socket.EVENT_CONNECT) { args ->
                        println("SocketHandler.EVENT_CONNECT ${args.size}")
                        if (args.isNotEmpty()) println("SocketHandler.EVENT_CONNECT = ${args[0]}")
                    }
                    // The reference comparison attaches the error listener once per socket
                    // instance; after setSocket creates a new socket, the next call attaches it
                    // again.
                    if (connectErrorSocket !== mSocket) {
                        connectErrorSocket = mSocket
                        mSocket.on(Socket.EVENT_CONNECT_ERROR) { args ->
                            println("SocketHandler.EVENT_CONNECT_ERROR details:")
                            if (args.isNotEmpty()) {
                                val errorObj = args[0]
                                println("SocketHandler  Error object: $errorObj")
                                if (errorObj is Exception) {
                                    println(" SocketHandler Exception message: ${errorObj.message}")
                                    errorObj.printStackTrace()
                                    println("SocketHandler stack:$Unit")
                                } else if (errorObj is String) {
                                    println(" SocketHandler Error string: $errorObj")
                                }
                            } else {
                                println(" SocketHandler No arguments received with connect_error.")
                            }
                        }
                    }
                    println("SocketHandler.establishConnection = ${mSocket.connected()}")
                } catch (e: Exception) {
                    println("SocketHandler.establishConnection$e")
                }
            }
        }catch (e:Exception){
            SentryLogcatAdapter.e("SocketHandler",  "getSocket: Socket Not Connected, ${e.message}"  )
        }
    }

    @Synchronized
    fun closeConnection() {
        // Disconnects but keeps the instance, so establishConnection can reconnect the same socket
        // without re-adding its error listener.
        if (this::mSocket.isInitialized) mSocket.disconnect()
    }
}
