/*
 * Binds to the POS service's device manager and hands out AIDL proxies for the device interfaces
 * imported here. bind keeps one shared instance under a static lock. When that instance is already
 * connected, the callback runs at once. Otherwise a new instance is made, the service is bound
 * through the single static ServiceConnection, and the callback waits in mBindResult until
 * onServiceConnected stores the manager and fires it. Every getter asks the manager for a binder
 * by slot number, so they are usable only after onReady.
 */
package com.dralero.smartpos.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.dralero.smartpos.aidl.dock.AidlDock;
import com.dralero.smartpos.aidl.dukpt.AidlDukpt;
import com.dralero.smartpos.aidl.fingerprint.AidlFingerPrint;
import com.dralero.smartpos.aidl.iccard.AidlICCard;
import com.dralero.smartpos.aidl.magcard.AidlMagCard;
import com.dralero.smartpos.aidl.memcard.AidlMem24C256;
import com.dralero.smartpos.aidl.mifare.AidlMifare;
import com.dralero.smartpos.aidl.newprinter.AidlNewPrinter;
import com.dralero.smartpos.aidl.pboc.AidlEMVL2;
import com.dralero.smartpos.aidl.pinpad.AidlPersistStorage;
import com.dralero.smartpos.aidl.pinpad.AidlPinPad;
import com.dralero.smartpos.aidl.qrscan.AidlQuickScanZbar;
import com.dralero.smartpos.aidl.serialport.AidlSerialPort;
import com.dralero.smartpos.aidl.sys.AidlDeviceManager;
import com.dralero.smartpos.aidl.sys.AidlSystemSettingService;
import com.dralero.smartpos.aidl.version.AidlVersionHelper;
import com.pos.sdk.psam.AidlPsam;
import com.pos.sdk.rfcard.IRFCard;

public class CPaySDKUtils {

    /**
     * Null until the service connects and again after it disconnects; getDevice dereferences it
     * without a check.
     */
    private volatile AidlDeviceManager manager;
    /**
     * Callbacks waiting for the connection: bind chains new ones onto it, and onServiceConnected
     * runs it once and clears it.
     */
    private static volatile BindResult mBindResult;

    /**
     * Guards utils, manager and mBindResult between bind and the connection callbacks.
     */
    private final static Object lock = new Object();

    private static CPaySDKUtils utils = null;
    private Context mContext;

    private CPaySDKUtils(Context context) {
        mContext = context;
    }

    public static void bind(Context context, BindResult result) {

        synchronized (lock){
            // A non-null utils with a null manager means a bind is pending or the service dropped;
            // that case falls through and binds again with a fresh instance.
            if (utils != null && utils.manager != null){
                result.onReady(utils);
            }else {
                // The application context outlives any activity passed in, and unbind also uses
                // the application context, so it matches the one bound here.
                context = context.getApplicationContext();
                utils = new CPaySDKUtils(context);

                final Intent intent = new Intent();
                intent.setPackage("com.dralero.smartposservice");
                intent.setAction("com.dralero.smartpos.service.MANAGER_SERVICE");
                boolean bindService = context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                if (bindService){
                    // Two bind calls before the connection leave one wrapper that calls the first
                    // callback and then the second; a third call wraps that wrapper in turn.
                    if (mBindResult != null){
                        // chain the pending callback with the new one
                        final BindResult oldResult = mBindResult;
                        mBindResult = new BindResult() {
                            @Override
                            public void onReady(CPaySDKUtils utils) {
                                oldResult.onReady(utils);
                                result.onReady(utils);
                            }

                            @Override
                            public void onError(String msg) {
                                oldResult.onError(msg);
                                result.onError(msg);
                            }
                        };
                    }else {
                        mBindResult = result;
                    }
                }else {
                    // The new instance stays in utils with no manager, so the next bind tries
                    // again.
                    result.onError("SDK NOT FOUND");
                }
            }
        }

    }

    /**
     * conn is a static field initialised at class load. It is unbound from the application
     * context, which bind() used. Unbinding does not clear utils or the pending callbacks.
     */
    public static void unbind(Context context){
        if (conn != null && context != null){
            context.getApplicationContext().unbindService(conn);
        }
    }

    /**
     * A RemoteException is rethrown unchecked, so callers need no throws clause.
     */
    public IBinder getDevice(int slotNo){
        try {
            return manager.getDevice(slotNo);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Each getter below wraps the binder for its fixed slot in that interface's proxy through
     * Stub.asInterface, which gives null for a null binder.
     */
    public AidlVersionHelper getAidlVersionHelper(){
        return AidlVersionHelper.Stub.asInterface(getDevice(8222));
    }

    public AidlMagCard getAidlMagCard(){
        return AidlMagCard.Stub.asInterface(getDevice(8194));
    }

    public AidlNewPrinter getAidlNewPrinter() {
        return AidlNewPrinter.Stub.asInterface(getDevice(8493));
    }

    public AidlPinPad getAidlPinPad(){
        return AidlPinPad.Stub.asInterface(getDevice(8197));
    }

    public AidlICCard getAidlICCard(){
        return AidlICCard.Stub.asInterface(getDevice(8196));
    }

    public IRFCard getAidlRFCard(){
        return IRFCard.Stub.asInterface(getDevice(8199));
    }

    public AidlSystemSettingService getAidlSystemSettingService(){
        return AidlSystemSettingService.Stub.asInterface(getDevice(8203));
    }

    public AidlSerialPort getAidlSerialPort(int serialPortNo){
        // Port 2 has its own slot, and any other number, including 0 or a negative one, gets the
        // other slot.
        if (serialPortNo == 2){
            return AidlSerialPort.Stub.asInterface(getDevice(8201));
        }else {
            return AidlSerialPort.Stub.asInterface(getDevice(8200));
        }
    }

    public AidlEMVL2 getAidlEMVL2(){
        return AidlEMVL2.Stub.asInterface(getDevice(8213));
    }

    public AidlQuickScanZbar getAidlQuickScanZbar(){
        return AidlQuickScanZbar.Stub.asInterface(getDevice(8230));
    }

    public AidlDukpt getAidlDukpt(){
        return AidlDukpt.Stub.asInterface(getDevice(8340));
    }

    public AidlPersistStorage getAidlPersistStorage(){
        return AidlPersistStorage.Stub.asInterface(getDevice(8240));
    }

    public AidlMifare getAidlMifare(){
        return AidlMifare.Stub.asInterface(getDevice(8206));
    }

    public AidlPsam getAidlPsam(int psamSlot){
        // Only slots 1 to 3 are mapped; any other value returns null without calling the service.
        if (psamSlot == 1){
            return AidlPsam.Stub.asInterface(getDevice(8208));
        }else if(psamSlot == 2){
            return AidlPsam.Stub.asInterface(getDevice(8209));
        }else if(psamSlot == 3){
            return AidlPsam.Stub.asInterface(getDevice(8210));
        }
        return null;
    }

    public AidlMem24C256 getAidlMem24C256(){
        return AidlMem24C256.Stub.asInterface(getDevice(8495));
    }

    public AidlFingerPrint getAidlFingerPrint(){
        return AidlFingerPrint.Stub.asInterface(getDevice(8494));
    }

    public AidlDock getAidlDock(){
        return AidlDock.Stub.asInterface(getDevice(8593));
    }

    /**
     * Null before the first connection and after a disconnect.
     */
    public AidlDeviceManager getManager() {
        return manager;
    }

    /**
     * One static connection serves every bind call, so a pending bind and a later one share it,
     * and unbind releases it.
     */
    private static ServiceConnection conn = new ServiceConnection() {
        
        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock){
                // The binding stays active: the system reconnects it on its own and
                // onServiceConnected fills the current instance again. A bind() before that
                // creates a new instance and binds again.
                utils.manager = null;
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (lock){
                // Sets the manager on whichever instance utils holds now, which is the last one
                // bind created.
                utils.manager = AidlDeviceManager.Stub.asInterface(service);
                if (mBindResult != null) {
                    mBindResult.onReady(utils);
                    // Cleared so that a reconnection after a disconnect stores the manager without
                    // calling the callbacks again.
                    mBindResult = null;
                }
            }
        }
    };

    /**
     * Callback for bind: onReady gets the connected instance, and onError gets a message, such as
     * "SDK NOT FOUND" when binding fails.
     */
    public interface BindResult {
        void onReady(CPaySDKUtils utils);
        void onError(String msg);
    }

}
