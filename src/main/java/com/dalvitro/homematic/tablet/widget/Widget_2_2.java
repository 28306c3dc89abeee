package com.dalvitro.homematic.tablet.widget;

/** Home-screen widget 2x2, handled as Widget_1_1. */
public class Widget_2_2 extends Widget_1_1 {
}
