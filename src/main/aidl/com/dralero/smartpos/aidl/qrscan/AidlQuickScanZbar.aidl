package com.dralero.smartpos.aidl.qrscan;

interface AidlQuickScanZbar {
}
