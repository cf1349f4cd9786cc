package com.solverel.entity;

/**
 * The bound bank card as Main/newbank_info returns it: the same record as VerifyBankInfo
 * (title = bank name, card = card number, litpic = bank logo), under the name the card screens use.
 */
public class BankInfo extends VerifyBankInfo {
}
