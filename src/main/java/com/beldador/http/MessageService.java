/*
 * Android service that keeps one WebSocket open to the chat endpoint. It posts each incoming text
 * frame to EventBus as a parsed chat event, along with changes in connection state. OkHttp
 * listener callbacks set the connected and connecting flags and connectionState, then hand work to
 * a main-thread Handler, which connects, starts the heartbeat and posts the events. A lost
 * connection starts a single-thread loop that asks the Handler to connect every 3 s until onOpen
 * or onMessage sets connected. A scheduled task sends a heartbeat frame every 30 s on whichever
 * socket is current, and onDestroy sets STATE_NONE and shuts everything down.
 */
package com.beldador.http;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.beldador.data.bean.ChatDetailBean;
import com.beldador.data.bean.DataEvent;
import com.beldador.data.sp.GsonFormat;
import com.beldador.data.sp.SPUtil;
import com.beldador.util.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

public class MessageService extends Service {
    private static final String TAG = "MessageService";

    private static final int STATE_NONE = -1;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_DISCONNECTED = 2;
    private static final int STATE_UNUSED_3 = 3;
    private static final int STATE_RECONNECTING = 4;

    /**
     * MSG_CONNECT and MSG_HEARTBEAT make the Handler run connect and startHeartbeat on its thread,
     * MSG_DATA carries a DataEvent to post, and MSG_CONNECTION_STATE carries a Boolean.
     */
    private static final int MSG_HEARTBEAT = 100;
    private static final int MSG_CONNECT = 200;
    private static final int MSG_RESERVED_300 = 300;
    private static final int MSG_DATA = 400;
    private static final int MSG_CONNECTION_STATE = 500;

    private static final int HEARTBEAT_INTERVAL_MS = 30_000;
    private static final int RECONNECT_DELAY_MS = 3000;

    private ExecutorService reconnectExecutor;
    private int connectionState = STATE_NONE;
    private ScheduledExecutorService heartbeatExecutor;

    private Request request;
    private OkHttpClient client;
    public static final String TEST_WS_URL = "wss://test.service.example/websocket/p2p/connect";
    public static final String WS_URL = "wss://api.service.example/websocket/p2p/connect";

    private WebSocket webSocket;
    /**
     * connected is true from onOpen until the socket closes or fails. connecting covers the span
     * from newWebSocket until onOpen or a failure of the current socket.
     */
    private boolean connected = false;
    private boolean connecting = false;
    /**
     * Set from the result of sendEmptyMessage, so it stays false and a later open tries again if
     * the message could not be queued.
     */
    private boolean heartbeatStarted = false;
    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the service,
     * which for a system-created service is the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CONNECT:
                    connect();
                    break;
                case MSG_HEARTBEAT:
                    startHeartbeat();
                    break;
                case MSG_DATA:
                    DataEvent data = (DataEvent) msg.obj;
                    EventBus.getDefault().post(data);
                    break;
                case MSG_CONNECTION_STATE:
                    // Unboxes the Boolean that onOpen or onConnectionLost put in message.obj.
                    boolean isConnected = (boolean) msg.obj;
                    DataEvent dataEvent = new DataEvent();
                    dataEvent.setType("event_msg");
                    dataEvent.setObject(isConnected);
                    EventBus.getDefault().post(dataEvent);
                    break;
            }
        }
    };

    public MessageService() {
        heartbeatExecutor = Executors.newScheduledThreadPool(1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first attempt happens at creation; onStartCommand does nothing more, so starting the
        // service again does not open a second socket.
        connect();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY: the system recreates the service after killing it.
        return START_STICKY;
    }

    public void connect() {
        if (client == null) {
            // Built once and reused by every reconnect. The 30 s ping interval has OkHttp send
            // WebSocket pings and fail the socket when a pong does not come back.
            client = new OkHttpClient().newBuilder().pingInterval(30, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
        }

        // One socket at a time: one that is open, or still in a handshake that a slow network
        // stretches past the reconnect loop's 3 s, is kept. One that failed or is closing is let go.
        if (connected || connecting)
            return;
        // Set before newWebSocket, so the reconnect loop's next MSG_CONNECT, 3 s later, returns
        // early while this handshake is pending.
        connecting = true;
        log("startConnect: 开始连接");
        if (webSocket != null)
            webSocket.cancel();
        webSocket = client.newWebSocket(buildRequest(), socketListener);
    }

    /**
     * 重新连接
     */
    private void reconnect() {
        // A running loop (RECONNECTING), a live link (CONNECTED) or a destroyed service (NONE)
        // each mean there is nothing to start, so at most one loop runs.
        if (connectionState == STATE_CONNECTED || connectionState == STATE_RECONNECTING || connectionState == STATE_NONE) {
            return;
        }

        connectionState = STATE_RECONNECTING;
        // The previous loop ended when the link came back; its idle thread is let go.
        if (reconnectExecutor != null)
            reconnectExecutor.shutdown();
        reconnectExecutor = Executors.newSingleThreadExecutor();

        Log.i(TAG, "reConnect: 重新连接的线程池" + (reconnectExecutor == null));

        // The loop runs off the main thread and only posts MSG_CONNECT, so connect itself runs on
        // the Handler's thread.
        reconnectExecutor.execute(new ReconnectTask());
    }

    private void startHeartbeat() {
        // A delay of 0 sends the first frame at once, then again every 30 000 ms. The task keeps
        // running across reconnects until onDestroy.
        heartbeatExecutor.scheduleAtFixedRate(new HeartbeatTask(), 0, HEARTBEAT_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    private Request buildRequest() {
        // The request, token included, is built once and cached, so every reconnect reuses the
        // token read at the first connect.
        if (request == null) {
            String token = SPUtil.getInstance().getValue("accesstoken");
            String url = new StringBuilder()
                    .append(System.getProperty(HttpConfig.BACKEND_PROPERTY) != null
                            ? HttpConfig.baseUrl.replaceFirst("^http", "ws") + "websocket/p2p/connect"
                            : HttpConfig.isDebug ? TEST_WS_URL : WS_URL)
                    .append("?accessToken=")
                    .append(token)
                    .toString();
            request = new Request.Builder().url(url).build();
        }
        return request;
    }

    private WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            connected = true;
            connecting = false;
            // The heartbeat is scheduled only on the first successful open. After a reconnect, the
            // same task keeps running and sends on whichever webSocket is current.
            if (!heartbeatStarted)
                heartbeatStarted = handler.sendEmptyMessage(MSG_HEARTBEAT);

            // Ends reconnect mode. The loop sees connected after its current 3 s sleep and exits,
            // and a later loss can start a new loop.
            connectionState = STATE_CONNECTED;
            log("onOpen: 连接成功");

            Message message = Message.obtain();
            message.what = MSG_CONNECTION_STATE;
            message.obj = true;
            handler.sendMessage(message);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            // Any incoming frame also marks the link live, which likewise stops a running
            // reconnect loop.
            connected = true;
            connectionState = STATE_CONNECTED;
            // Empty frames update state only and post nothing.
            if (StringUtils.isEmpty(text)) return;

            DataEvent dataEvent = new DataEvent();
            dataEvent.setType("event_msg");
            // Parsed here on OkHttp's reader thread; the Handler then posts the event on its own
            // thread.
            dataEvent.setObject(GsonFormat.GsonToBean(text, ChatDetailBean.class));

            Message message = Message.obtain();
            message.what = MSG_DATA;
            message.obj = dataEvent;
            handler.sendMessage(message);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            log("正在关闭连接");
            // onClosing and onClosed both end here. If no new socket has opened in between, the
            // second call finds STATE_RECONNECTING set by the first and only posts another
            // disconnected event.
            onConnectionLost();
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            log("连接关闭");
            onConnectionLost();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            log("onFailure: 断开连接");
            // A socket that connect cancelled for a newer one is not a lost connection.
            if (webSocket != MessageService.this.webSocket)
                return;
            // Only a failure of the current socket clears connecting, so a cancelled socket cannot
            // release the guard while a newer handshake is pending.
            connecting = false;
            onConnectionLost();
        }
    };

    private void onConnectionLost() {
        connected = false;

        // Null only after onDestroy, so listener callbacks arriving after destruction do nothing
        // more.
        if (handler == null)
            return;

        Message message = Message.obtain();
        message.what = MSG_CONNECTION_STATE;
        message.obj = false;
        handler.sendMessage(message);

        // While a loop is running, a further loss only reports the state; the loop keeps retrying
        // and no second loop starts.
        if (connectionState == STATE_RECONNECTING)
            return;

        connectionState = STATE_DISCONNECTED;

        reconnect();
    }

    private void log(String msg) {
        if (HttpConfig.isDebug)
            Log.i(TAG, "printLog: " + msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("服务销毁");
        // Set first so that any reconnect requested during teardown returns at once.
        connectionState = STATE_NONE;
        if (heartbeatExecutor != null && !heartbeatExecutor.isShutdown()) {
            heartbeatExecutor.shutdownNow();
            heartbeatExecutor = null;
        }
        if (reconnectExecutor != null) {
            // Interrupts the loop's sleep; the catch restores the interrupt flag and the loop
            // exits at its next check.
            reconnectExecutor.shutdownNow();
            reconnectExecutor = null;
        }
        if (handler != null) {
            // Drops queued connect, heartbeat and event messages so none of them run after
            // destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        webSocket.cancel();
        webSocket = null;
        client = null;
    }

    /**
     * 重新连接任务
     */
    private class ReconnectTask implements Runnable {

        @Override
        public void run() {
            // Each pass posts one connect request and waits 3 s; the guard in connect makes extra
            // requests do nothing while a handshake is still pending.
            while (true) {
                if (connected || Thread.currentThread().isInterrupted())
                    break;

                try {
                    log("run: 从新连接");
                    handler.sendEmptyMessage(MSG_CONNECT);

                    Thread.sleep(RECONNECT_DELAY_MS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // 恢复中断标记，使循环结束
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * 心跳任务
     */
    private class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            // Reads the field on each run, so after a reconnect frames go to the new socket. send
            // returns false once a socket is closing or failed, and that result is only logged.
            if (webSocket == null) return;
            boolean success = webSocket.send("nothing");
            log(success ? "handleMessage: 发送心跳包成功" : "handleMessage: 发送心跳包失败");
        }
    }

}
