package com.dralero.smartpos.aidl.dock;

interface AidlDock {
}
