package com.dralero.smartpos.aidl.magcard;

interface AidlMagCard {
}
