package com.dalvitro.homematic.tablet.widget;

/** Home-screen widget 1x2, handled as Widget_1_1. */
public class Widget_1_2 extends Widget_1_1 {
}
