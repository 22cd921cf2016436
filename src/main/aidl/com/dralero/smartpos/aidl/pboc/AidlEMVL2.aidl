package com.dralero.smartpos.aidl.pboc;

interface AidlEMVL2 {
}
