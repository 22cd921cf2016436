package com.dralero.smartpos.aidl.dukpt;

interface AidlDukpt {
}
