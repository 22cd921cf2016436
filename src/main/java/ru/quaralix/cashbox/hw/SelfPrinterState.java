package ru.quaralix.cashbox.hw;

enum SelfPrinterState
{
    Ok(0), Busy(1), OutOfPaper(2), Overheat(3), TimeOut(4), Malfunction(5), NoInstalledFont(6),BufferOverFlow(7),Unknown(8);

    private int code;
    SelfPrinterState(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * 0 and -7 both map to Ok, 1 to 7 to the state with that code; every other code maps to
     * Unknown.
     */
    public static SelfPrinterState getByCode(int code) {
        if (code == -7||code==0) {
            return Ok;
        }
        for (SelfPrinterState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return Unknown;
    }
}
