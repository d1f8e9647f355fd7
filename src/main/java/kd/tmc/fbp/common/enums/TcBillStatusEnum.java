/*
 * Bill statuses; the value is what a bill's billstatus field holds.
 */
package kd.tmc.fbp.common.enums;

public enum TcBillStatusEnum {
    FINISH("F");  // 结束

    private final String value;

    TcBillStatusEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
