/*
 * Date adjust methods for a settlement date that is not a business day; a bill's dateadjustmethod
 * field holds the constant's name.
 */
package kd.tmc.fbp.common.enums;

public enum AdjustMethodEnum {
    following,  // 下一营业日
    modifiedfollowing,  // 下一营业日，跨月则取上一营业日
    preceding,  // 上一营业日
    modifiedpreceding  // 上一营业日，跨月则取下一营业日
}
