package com.talvetra.moarch.account;

/**
 * A saved account, as AccountUserLocalRepository keeps it.
 */
public class AccountUser {
}
