package com.dralero.smartpos.aidl.iccard;

interface AidlICCard {
}
