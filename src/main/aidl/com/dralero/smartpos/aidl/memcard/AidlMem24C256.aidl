package com.dralero.smartpos.aidl.memcard;

interface AidlMem24C256 {
}
