package com.velvotia.staffmark.test;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.velvotia.serveturelibrary.model.Interpreter;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.RequestUpdatePayload;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This service is used ONLY for testing. It will periodically increment a list of requests
 */
public class TestRequestService extends Service {
    private static final String TAG = "TestRequestService";
    private Looper mServiceLooper;
    private ServiceHandler mServiceHandler;
    /**
     * Must be assigned before the first pass, since it is iterated without a null check.
     */
    static List<Request> requests;
    private static int idCount = 200;

    public static boolean running = false;

    HashMap<Integer, List<Interpreter>> possibleInterpretersMap = new HashMap<>();
    public static final String BROADCAST_REQUEST = "broadcast_request";

    /**
     * Rebuilt on every pass, with one payload per request in list order.
     */
    List<RequestUpdatePayload> recentUpdatePayloads;

    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every 10 seconds, advance all requests
            while (true) {
                synchronized (this) {
                    try {
                        // Each pass waits 10 seconds first. An interruption ends the loop; any other
                        // exception is only printed, and the loop goes on.
                        Thread.sleep(10000);
                        incrementAndUpdateRequests();
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Started-only service; a bind attempt throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // This service does not support binding
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recentUpdatePayloads = new ArrayList<>();

        HandlerThread thread = new HandlerThread("ServiceStartArguments", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mServiceHandler.sendMessage(mServiceHandler.obtainMessage());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        mServiceLooper.quit();
        mServiceLooper.getThread().interrupt();
        super.onDestroy();
    }

    private void incrementAndUpdateRequests() {
        recentUpdatePayloads.clear();
        for (Request request : requests){
            //increment status
            RequestUpdatePayload payload = incrementRequest(request);
            recentUpdatePayloads.add(payload);
            //TODO: change interpreter status or possible interpreter status
        }
    }

    /**
     * Advances one status per pass: open 4 goes to pending 3 for even ids or denied 6 for odd ids;
     * committed 2 goes to active 1; active 1 goes to completed 5. Statuses 5, 6 and 7 stay as they
     * are. For example, id 7 goes 4 to 6, while id 8 goes 4, 3, 2, 1, 5.
     */
    private RequestUpdatePayload incrementRequest(Request request) {
        //To allow for updating in different ways we check by request ID
                switch (request.getStatusType()){
                    case 4: // open
                        //even numbers will go to pending.
                        if (request.getRequestId() % 2 == 0){
                            Log.d(TAG, "set OPEN request to PENDING");
                            request.setStatusType(3);
                        } else {
                            Log.d(TAG, "set OPEN request to DENIED");
                            request.setStatusType(6);
                        }
                        break;
                    case 3: // pending
                        // The four interpreters are created on the pass that reaches pending, and
                        // each later pending pass makes one more non-idle. The idle count goes 4,
                        // 3, 2, 1, so a request leaves pending on the fourth pass after entering
                        // it, about 40 seconds. A request that starts at 3 has no map entry here.
                        if (getRemainingInterps(request) == 1){
                            //multiples of four go to committed, the rest to canceled
                            if (request.getRequestId() % 4 == 0){
                                Log.d(TAG, "set PENDING request to COMMITTED");
                                request.setStatusType(2);
                            } else {
                                Log.d(TAG, "set PENDING request to CANCELED");
                                request.setStatusType(7);
                            }
                        }
                        break;
                    case 2: // committed
                        Log.d(TAG, "set COMMITTED request to ACTIVE");
                        request.setStatusType(1);
                        break;
                    case 1: // active
                        Log.d(TAG, "set ACTIVE request to COMPLETED");
                        request.setStatusType(5);
                        break;
                }

        return createUpdatePayload(request);
    }

    private RequestUpdatePayload createUpdatePayload(Request request){
                int statusType = request.getStatusType();

                RequestUpdatePayload payload = new RequestUpdatePayload();
                payload.setStatus(statusType);

                //TODO: set Interpreter status.
                switch (statusType){
                    case 3: // pending
                        //populate possible interpreters for testing if we haven't already
                        //if we already have them, move each interpreter a little south
                        if (possibleInterpretersMap.get(request.getRequestId()) != null){
                            //increment the position of the interpreters
                            for (Interpreter interpreter : possibleInterpretersMap.get(request.getRequestId())){
                                // 0.0002 degrees of latitude is roughly 22 metres south per pass.
                                double newLatitude = interpreter.getLatLng().latitude - 0.0002d;
                                interpreter.setLatLng(new LatLng(newLatitude,interpreter.getLatLng().longitude));
                            }

                            //move one to status pending if there are any remaining
                            for (Interpreter interpreter : possibleInterpretersMap.get(request.getRequestId())){
                                if (interpreter.getStatus() == 0){
                                    interpreter.setStatus(2);
                                    break;
                                }
                            }
                        } else {
                            //place interpreters around the request location
                            Log.d(TAG, "creating possible interps");
                            List<Interpreter> interpreters = new ArrayList<>();
                            // The four interpreters sit at the corners of a box of ±0.002 degrees,
                            // roughly 220 metres, around the request, all starting idle (0).
                            interpreters.add(new Interpreter(new LatLng(request.getLatLng().latitude - 0.002d, request.getLatLng().longitude - 0.002d), 0,"Jim"));
                            interpreters.add(new Interpreter(new LatLng(request.getLatLng().latitude + 0.002d, request.getLatLng().longitude - 0.002d),0, "Bob"));
                            interpreters.add(new Interpreter(new LatLng(request.getLatLng().latitude - 0.002d, request.getLatLng().longitude + 0.002d), 0,"Lara"));
                            interpreters.add(new Interpreter(new LatLng(request.getLatLng().latitude + 0.002d, request.getLatLng().longitude + 0.002d), 0,"Susan"));

                            possibleInterpretersMap.put(request.getRequestId(), interpreters);
                        }
                        break;
                    // This runs on every pass while the request stays canceled, so one more idle
                    // interpreter becomes pending each time until none is left.
                    case 7: // canceled
                        //move the first idle interp to pending
                        for (Interpreter interpreter : possibleInterpretersMap.get(request.getRequestId())){
                            if (interpreter.getStatus() == 0){
                                interpreter.setStatus(2);
                                break;
                            }
                        }
                        break;
                    case 2: // committed
                        //set the first idle interp to active
                        for (Interpreter interpreter : possibleInterpretersMap.get(request.getRequestId())){
                            if (interpreter.getStatus() == 0){
                                interpreter.setStatus(1);
                                break;
                            }
                        }
                        break;
                }

                // Requests that never reached pending have no entry here, so their payload carries
                // null interpreters.
                payload.setInterpreters(possibleInterpretersMap.get(request.getRequestId()));
                return payload;
    }

    private int getRemainingInterps(Request request) {
        int remaining = 0;
        for (Interpreter interpreter : possibleInterpretersMap.get(request.getRequestId())){
            if (interpreter.getStatus() == 0) remaining++;
        }
        return remaining;
    }
}
