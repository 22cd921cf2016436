package com.dralero.smartpos.aidl.mifare;

interface AidlMifare {
}
