package com.dralero.smartpos.aidl.newprinter;

interface AidlNewPrinter {
}
