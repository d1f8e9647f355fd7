/*
 * Kinds of request note, each naming the buy and sell currency and amount fields of its entry
 * rows.
 */
package kd.tmc.tm.common.enums;

/**
 * A constant is passed with the entry rows to ReqNoteHelper.sumReqNoteCurrAndAmt, which reads each
 * row's currencies and amounts under the field names the constant holds.
 */
public enum CombReqNoteEnum {
    /**
     * These names match the fields TreasuryExample.reqNoteEntry sets on tm_reqnote_entry rows.
     */
    forex("buycurrency", "sellcurrency", "buyamount", "sellamount");  // 外汇申请单

    private final String entryBuyCurrName;
    private final String entrySellCurrName;
    private final String entryBuyAmtName;
    private final String entrySellAmtName;

    CombReqNoteEnum(String entryBuyCurrName, String entrySellCurrName, String entryBuyAmtName, String entrySellAmtName) {
        this.entryBuyCurrName = entryBuyCurrName;
        this.entrySellCurrName = entrySellCurrName;
        this.entryBuyAmtName = entryBuyAmtName;
        this.entrySellAmtName = entrySellAmtName;
    }

    public String getEntryBuyCurrName() {
        return entryBuyCurrName;
    }

    public String getEntrySellCurrName() {
        return entrySellCurrName;
    }

    public String getEntryBuyAmtName() {
        return entryBuyAmtName;
    }

    public String getEntrySellAmtName() {
        return entrySellAmtName;
    }
}
