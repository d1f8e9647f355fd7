/*
 * Open types of a business exposure; the value is what the exposure's opentype field holds.
 */
package kd.tmc.tm.common.enums;

public enum OpenTypeEnum {
    exrateopen("exrateopen"),  // 汇率敞口
    bizopen("bizopen");  // 其他业务敞口

    private final String value;

    OpenTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
