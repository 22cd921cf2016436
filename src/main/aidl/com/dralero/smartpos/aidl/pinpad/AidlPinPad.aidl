package com.dralero.smartpos.aidl.pinpad;

interface AidlPinPad {
}
