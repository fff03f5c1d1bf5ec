package com.meldedex.activities;

/**
 * Order an activation code (named by the activation prompts). Its screen is written with the
 * order-code job.
 */
public class OrderCodeActivity extends BaseActivity {
}
