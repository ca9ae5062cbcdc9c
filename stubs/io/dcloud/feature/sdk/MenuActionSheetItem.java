/* Stand-in for the uni-app mini-program SDK (not served): an entry of the capsule menu. */
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
}
