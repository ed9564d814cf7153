package com.lz.localgameetbdc.interfac;

/**
 * Result of LockUtil: 0 go on, 1 stamina refilled by ad, 2 VIP from the stamina card,
 * 3 VIP on the VIP card, 4 unlocked by ad, 5 VIP on the ad-unlock card.
 */
public interface IUnlockSuccess {
    /**
     * type is one of 0 to 5, as listed above.
     */
    void onSuccess(int type);
}
