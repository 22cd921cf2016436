package com.dralero.smartpos.aidl.sys;

interface AidlSystemSettingService {
}
