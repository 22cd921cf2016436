package com.dralero.smartpos.aidl.version;

interface AidlVersionHelper {
}
