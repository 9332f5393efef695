/*
 * Declares local storage for account users: a list of accounts keyed by user id, a separate guest
 * account, and the current user id. Per-field savers each change one stored value of the account
 * with the given id.
 */
package com.talvetra.moarch.account;

import java.util.List;

public interface AccountUserLocalRepository {
    void saveAccountUser(AccountUser user);

    void removeAccount(String userId);

    void removeGuestAccount();

    void saveCurrentUserId(String userId);

    void saveAccounts(List<AccountUser> userList);

    void saveAccountUnreadMessage(String userId, int value);

    void saveAccountName(String userId, String name);

    void saveAccountReceiptNotification(String userId, boolean receiptNotification);

    void saveAccountPhoneNumber(String userId, String phoneNumber);

    void saveAreaCode(String userId, String areaCode);

    void saveAccountSession(String userId, String sessionKey);

    void clearAccountSession(String userId);

    void clearGuestAccountSession();

    void clearAllAccountUsers();

    List<AccountUser> getAccountUserList();

    AccountUser getGuestAccountUser();

    AccountUser getAccountUser(String userId);

    String getCurrentUserId();

    void saveLoginType(String userId,int loginType);

    void saveGuestAccountUser(AccountUser user);

    /**
     * Builds the guest entry from a name and id alone, unlike saveGuestAccountUser, which takes a
     * whole AccountUser.
     */
    void saveGuestAccount(String userName, String userID);
}
