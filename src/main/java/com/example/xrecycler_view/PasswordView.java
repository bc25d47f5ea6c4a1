/*
 * Holds only the callback interface that PassView calls.
 */
package com.example.xrecycler_view;

/**
 * 密码输入控件的回调定义：输入完成时通知调用方（PassView 使用）。
 */
public class PasswordView {

    public interface OnPasswordInputFinish {
        void inputFinish();
    }
}
