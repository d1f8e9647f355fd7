/*
 * Gathers the string keys that name the fields of one profit-and-loss record, so callers can read
 * and write those fields through shared constants instead of repeated literals. Each value is the
 * lower-case spelling of its constant name, and no two constants share a value.
 */
package kd.tmc.tm.common.property;

/**
 * Holds only static constants. Each one is a compile-time constant, so Java copies its text into
 * every class that uses it, and changing a value means those classes must be recompiled too.
 */
public class PlInfoProp {
    /**
     * Keys are matched as exact, case-sensitive strings, so a typo in a value breaks every caller
     * at run time rather than at compile time.
     */
    public final static String BILLNO    = "billno";
    public final static String BILLSTATUS    = "billstatus";
    public final static String CREATOR    = "creator";
    public final static String MODIFIER    = "modifier";
    public final static String AUDITOR    = "auditor";
    public final static String AUDITDATE    = "auditdate";
    public final static String MODIFYTIME    = "modifytime";
    public final static String CREATETIME    = "createtime";
    public final static String ORG    = "org";  //校估盈亏表的公司
    public final static String LOCALCURRENCY    = "localcurrency";
    /**
     * PLCURRENCY_S and PLCURRENCY further down differ only by the "_s" suffix, yet they are
     * separate keys, so using the wrong one reads or writes a different field.
     */
    public final static String PLCURRENCY_S    = "plcurrency_s";
    public final static String PLAMT_SUM    = "plamt_sum";
    public final static String PLLOCALAMT_SUM    = "pllocalamt_sum";
    public final static String TRADEBILL    = "tradebill";
    public final static String TYPE    = "type";
    public final static String PLCURRENCY    = "plcurrency";  //盈亏币别
    public final static String FOREXQUOTE    = "forexquote";  //汇率报价方式
    public final static String REFEREXRATE    = "referexrate";
    public final static String FXQUOTE_LOCAL    = "fxquote_local";
    public final static String EXRATE_LOCAL    = "exrate_local";
    public final static String FLOATPLAMT    = "floatplamt";
    public final static String PAYFLOATPLAMT    = "payfloatplamt";
    public final static String RECFLOATPLAMT    = "recfloatplamt";
    public final static String FLOATPLLOCALAMT    = "floatpllocalamt";
    /**
     * These two keys repeat FLOATPLAMT and FLOATPLLOCALAMT with an "_in" suffix; because matching
     * is exact, the suffix decides which field is reached.
     */
    public final static String FLOATPLAMT_IN   = "floatplamt_in";
    public final static String FLOATPLLOCALAMT_IN    = "floatpllocalamt_in";   //于外汇(远期/掉期)交易盈亏表-交易表头中的累计盈亏
    public final static String LASTENTERDATE    = "lastenterdate";  //录入到
    public final static String ENTRYS    = "entrys";
    public final static String SEQ    = "seq";
    public final static String BIZDATE    = "bizdate";
    public final static String SETTLEDATE    = "settledate";    //交割日期
    public final static String BIZTYPE    = "biztype";
    public final static String PLAMT    = "plamt";
    public final static String PLLOCALAMT    = "pllocalamt";
    public final static String BIZBILLID    = "bizbillid";
    public final static String TRADETYPE    = "tradetype";
    /**
     * The "for" prefix is part of the stored name, so FORREFEREXRATE, FORFLOATPLAMT and
     * FORFLOATPLLOCALAMT are keys distinct from REFEREXRATE, FLOATPLAMT and FLOATPLLOCALAMT.
     */
    public final static String FORREFEREXRATE    = "forreferexrate";
    public final static String FORFLOATPLAMT    = "forfloatplamt";
    public final static String FORFLOATPLLOCALAMT    = "forfloatpllocalamt";
    public final static String ISSUEDATE    = "issuedate";  //基准日
    /**
     * ISSUEDATE_LOCAL is its own key, not a variant of ISSUEDATE chosen at run time.
     */
    public final static String ISSUEDATE_LOCAL    = "issuedate_local";
    public final static String BIZRECORD    = "bizrecord";  //业务记录单据
    public final static String SWAPDIR    = "swapdir";
    public final static String BIZBILLNO    = "bizbillno";
    public final static String BIZOP    = "bizop";
    public final static String SRCBIZBILL    = "srcbizbill";
    public final static String FLOATPLAMTCALCDATE    = "floatplamtcalcdate";  //累计盈亏展示值校估日期
    public final static String LASTOBSDATE    = "lastobsdate";  // 最后一期利率日期
    /**
     * FXQUOTETYPE, FOREXQUOTE and FXQUOTE_LOCAL are three unrelated strings even though their
     * names overlap.
     */
    public final static String FXQUOTETYPE    = "fxquotetype";
    public final static String SPOTRATE    = "spotrate";
    public final static String REFERPREMIUM    = "referpremium";
    public final static String YIELDCURVE    = "yieldcurve";
    public final static String BUYCURRENCY    = "buycurrency";
    public final static String SELLCURRENCY    = "sellcurrency";
    public final static String STANDARDCURRENCY    = "standardcurrency"; // 标准币种
    public final static String BUYAMOUNT    = "buyamount";
    public final static String SELLAMOUNT    = "sellamount";
    public final static String AMOUNT    = "amount";
    public final static String EXRATE    = "exrate";
    public final static String COMMENT    = "comment"; // 批注
    public final static String UPDATEDATE    = "updatedate"; // 最后更新日期
    /**
     * The buy and sell sides use parallel keys, each with an "_fq" and an "_exrate" form; keep
     * both sides in step when a side-specific key is added.
     */
    public final static String BUY_LOCAL_FQ    = "buy_local_fq";
    public final static String BUY_LOCAL_EXRATE    = "buy_local_exrate";
    public final static String SELL_LOCAL_FQ    = "sell_local_fq";
    public final static String SELL_LOCAL_EXRATE    = "sell_local_exrate";
    public final static String BIZRESTAMT    = "bizrestamt";   //买/卖方本金余额
    public final static String VOUCHER_PL    = "voucher_pl";   //利息凭证盈亏
    public final static String ACT_FLOATPLAMT    = "act_floatplamt";  //累计计提盈亏
    public final static String OPTIONTYPE    = "optiontype";
    public final static String PREMIUMCURRENCY    = "premiumcurrency";
    public final static String PREMIUM    = "premium";
    public final static String PLCALCMETHOD    = "plcalcmethod";
    public final static String BIZBILLAMT    = "bizbillamt";
    public final static String BIZBILLVOUCHERPL    = "bizbillvoucherpl";
    public final static String SWAPTYPE    = "swaptype";
    public final static String FOREXSWAPTYPE    = "forexswaptype";
    public final static String TRADEBIZDATE    = "tradebizdate";  //交易日期

    /**
     * BIZBILLPLCURRENCY is a third currency key, separate from PLCURRENCY and PLCURRENCY_S, and it
     * sits apart from the other constants.
     */
    public final static String BIZBILLPLCURRENCY    = "bizbillplcurrency";

}
