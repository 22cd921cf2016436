package com.dralero.smartpos.aidl.fingerprint;

interface AidlFingerPrint {
}
