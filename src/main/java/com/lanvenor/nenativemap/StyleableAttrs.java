/*
 * Holds a state number, seven numbered state values and a long series of public int arrays whose
 * contents come only from their initializers. Every field is static and non-final, so any code can
 * reassign a field or change array elements, and every other user sees the change. The class is
 * abstract, so it cannot be instantiated directly. Several arrays repeat values or whole runs of
 * values found in others, but each initializer builds its own array object.
 */
package com.lanvenor.nenativemap;

/**
 * Attribute id arrays of the styleable resources.
 */
public abstract class StyleableAttrs {
    /**
     * Starts at 0, which matches none of STATE_1 to STATE_7, until some code assigns it.
     */
    public static int currentState;

    /**
     * These are plain static fields rather than constants, so they cannot be switch case labels
     * and can change at run time; they hold 1 to 7 in order.
     */
    public static int STATE_1 = 1;
    public static int STATE_2 = 2;
    public static int STATE_3 = 3;
    public static int STATE_4 = 4;
    public static int STATE_5 = 5;
    public static int STATE_6 = 6;
    public static int STATE_7 = 7;

    /**
     * Values are in ascending order. Several of them recur in MarkerAttrs and ToggleAttrs, but
     * editing this array does not change those.
     */
    public static int[] MapViewAttrs = new int[]{
            2130968670, 2130968678, 2130968679, 2130968923, 2130968924, 2130968925, 2130968926,
            2130968927, 2130968928, 2130968970, 2130968994, 2130968995, 2130969028, 2130969160, 2130969168, 2130969176,
            2130969177, 2130969181, 2130969201, 2130969225, 2130969352, 2130969509, 2130969613, 2130969626, 2130969627,
            2130969795, 2130969799, 2130969942, 2130969956
    };

    /**
     * Single-element array whose value is also the first entry of RadioAttrs.
     */
    public static int[] TagAttrs = new int[]{
            16842931
    };

    public static int[] CheckableAttrs = new int[]{
            16843071
    };

    /**
     * Zero-length, like NoAttrsExtra below; the two are distinct objects, so comparing them by
     * reference gives false.
     */
    public static int[] NoAttrs = new int[]{
    };

    /**
     * Shares five of its six values with MapViewAttrs; 2130968838 is the only one missing from it.
     */
    public static int[] MarkerAttrs = new int[]{
            2130968670, 2130968678, 2130968838, 2130969160, 2130969799, 2130969956
    };

    public static int[] PopupAttrs = new int[]{
            2130969057, 2130969208
    };

    public static int[] CompoundButtonAttrs = new int[]{
            16842994, 2130968751, 2130968754, 2130969341, 2130969342, 2130969504, 2130969722,
            2130969742
    };

    /**
     * Holds exactly the same six values, in the same order, as TabBarAttrs.
     */
    public static int[] PreferenceAttrs = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Its second value is also the first of ButtonBarAttrs and the only one in LabelAttrs.
     */
    public static int[] SearchViewAttrs = new int[]{
            16842960, 16843161
    };

    public static int[] ButtonBarAttrs = new int[]{
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Built with an explicit length of zero rather than an empty initializer; it has the same
     * length as NoAttrs.
     */
    public static int[] NoAttrsExtra = new int[0];

    public static int[] ToolbarAttrs = new int[]{
            16843033, 2130969764, 2130969939, 2130969940
    };

    public static int[] CardAttrs = new int[]{
            16843074, 2130969931, 2130969932, 2130969933
    };

    /**
     * Starts with 16842804, which also opens LayoutAttrs and ButtonAttrs.
     */
    public static int[] ThemeAttrs = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * Its last four values equal the last four of ProgressBarAttrs.
     */
    public static int[] LayoutAttrs = new int[]{
            16842804, 2130968657, 2130968658, 2130968659, 2130968660, 2130968661, 2130969008,
            2130969009, 2130969010, 2130969011, 2130969013, 2130969014, 2130969015, 2130969016, 2130969032, 2130969097,
            2130969134, 2130969144, 2130969254, 2130969334, 2130969846, 2130969901
    };

    /**
     * Largest array here: two values below 2130968000 come first, and the rest ascend.
     */
    public static int[] WidgetAttrs = new int[]{
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584,
            2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594,
            2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
            2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968617,
            2130968625, 2130968626, 2130968627, 2130968628, 2130968654, 2130968723, 2130968743, 2130968744, 2130968745,
            2130968746, 2130968747, 2130968756, 2130968757, 2130968784, 2130968795, 2130968851, 2130968852, 2130968853,
            2130968855, 2130968856, 2130968857, 2130968858, 2130968883, 2130968885, 2130968907, 2130968938, 2130968991,
            2130968992, 2130968993, 2130968997, 2130969002, 2130969021, 2130969022, 2130969025, 2130969026, 2130969027,
            2130969176, 2130969194, 2130969337, 2130969338, 2130969339, 2130969340, 2130969343, 2130969344, 2130969345,
            2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969577, 2130969578, 2130969579,
            2130969612, 2130969614, 2130969634, 2130969636, 2130969637, 2130969638, 2130969692, 2130969695, 2130969696,
            2130969697, 2130969752, 2130969753, 2130969810, 2130969869, 2130969871, 2130969872, 2130969873, 2130969875,
            2130969876, 2130969877, 2130969878, 2130969889, 2130969890, 2130969959, 2130969960, 2130969962, 2130969963,
            2130970007, 2130970022, 2130970023, 2130970024, 2130970025, 2130970026, 2130970027, 2130970028, 2130970029,
            2130970030, 2130970031
    };

    public static int[] BadgeAttrs = new int[]{
            2130968629
    };

    public static int[] SwitchAttrs = new int[]{
            2130969633, 2130969712
    };

    public static int[] SliderAttrs = new int[]{
            16843016, 2130968781, 2130968782, 2130968783
    };

    public static int[] ImageAttrs = new int[]{
            16843173, 16843551, 16844359, 2130968630, 2130969249
    };

    public static int[] TextAttrs = new int[]{
            16843015, 2130968748, 2130968758, 2130968759
    };

    public static int[] SpinnerAttrs = new int[]{
            2130968647, 2130968648, 2130968699, 2130968850, 2130969012, 2130969152, 2130969751,
            2130969912
    };

    /**
     * Eight consecutive values, 2130969135 through 2130969142, lying between the 2130969133 and
     * 2130969143 entries of ChipAttrs.
     */
    public static int[] TabAttrs = new int[]{
            2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141,
            2130969142
    };

    public static int[] ChipAttrs = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969133, 2130969143, 2130969144,
            2130969145, 2130969994
    };

    /**
     * CaptionAttrs below is this array with its middle value removed.
     */
    public static int[] DialogAttrs = new int[]{
            16842755, 16842960, 16842961
    };

    public static int[] CaptionAttrs = new int[]{
            16842755, 16842961
    };

    public static int[] ScrollAttrs = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };

    /**
     * Its first value matches the first of ImageAttrs.
     */
    public static int[] SeekAttrs = new int[]{
            16843173, 16844052
    };

    public static int[] FrameAttrs = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968995, 2130969000, 2130969441,
            2130969717
    };

    public static int[] RadioAttrs = new int[]{
            16842931, 16842996, 16842997, 16843137
    };

    public static int[] DividerAttrs = new int[]{
            16843436, 16843437
    };

    public static int[] TagGroupAttrs = new int[]{
            2130968816, 2130969192, 2130969193
    };

    /**
     * Five of its six values also appear in ActionBarAttrs; 16843232 is the exception.
     */
    public static int[] ListAttrs = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    public static int[] ActionBarAttrs = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968631, 2130968922,
            2130969187, 2130969188, 2130969555, 2130969715, 2130969965
    };

    public static int[] MenuAttrs = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969618,
            2130969789
    };

    public static int[] AutoCompleteAttrs = new int[]{
            16843126, 16843465, 2130969564
    };

    public static int[] PanelAttrs = new int[]{
            2130969775
    };

    public static int[] ExpandAttrs = new int[]{
            2130969568, 2130969575
    };

    /**
     * Opens with seven values below 2130968000, then ascends through the larger ones.
     */
    public static int[] ButtonAttrs = new int[]{
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968635,
            2130968636, 2130968656, 2130968669, 2130968680, 2130968831, 2130968912, 2130968983, 2130969154, 2130969159,
            2130969167, 2130969189, 2130969257, 2130969631, 2130969632, 2130969689, 2130969690, 2130969691, 2130969794,
            2130969805, 2130969999, 2130970013
    };

    public static int[] BorderAttrs = new int[]{
            2130968755, 2130968891, 2130969680
    };

    public static int[] NavigationAttrs = new int[]{
            16842930, 16843126, 16843131, 16843362, 2130969613
    };

    /**
     * Same contents as PreferenceAttrs, but a separate array, so changes to one do not reach the
     * other.
     */
    public static int[] TabBarAttrs = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Single value, also present in SearchViewAttrs and ButtonBarAttrs.
     */
    public static int[] LabelAttrs = new int[]{
            16843161
    };

    public static int[] RatingAttrs = new int[]{
            16843044, 16843045, 16843074, 2130969721, 2130969758, 2130969808, 2130969809, 2130969811,
            2130969923, 2130969924, 2130969925, 2130969971, 2130969983, 2130969984
    };

    public static int[] ProgressBarAttrs = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969134, 2130969144, 2130969846, 2130969901
    };

    public static int[] ToggleAttrs = new int[]{
            16842927, 16843072, 2130968749, 2130968839, 2130968840, 2130968923, 2130968924, 2130968925,
            2130968926, 2130968927, 2130968928, 2130969352, 2130969354, 2130969433, 2130969442, 2130969506, 2130969507,
            2130969613, 2130969795, 2130969797, 2130969798, 2130969942, 2130969946, 2130969947, 2130969948, 2130969949,
            2130969950, 2130969951, 2130969953, 2130969954
    };

    public static int[] IconAttrs = new int[]{
            16842752, 16842970, 2130969570, 2130969573, 2130969911
    };

    public static int[] ShapeAttrs = new int[]{
            16842964, 2130968680, 2130968681
    };

    public static int[] ScrollViewAttrs = new int[]{
            16842960, 16842994, 16842995
    };

    /**
     * Twenty-nine consecutive values from 2130969512 to 2130969540; StripAttrs continues the run
     * from 2130969541.
     */
    public static int[] GridAttrs = new int[]{
            2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518,
            2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525, 2130969526, 2130969527,
            2130969528, 2130969529, 2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536,
            2130969537, 2130969538, 2130969539, 2130969540
    };

    /**
     * Eight consecutive values, 2130969541 to 2130969548, starting right after the last entry of
     * GridAttrs.
     */
    public static int[] StripAttrs = new int[]{
            2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547,
            2130969548
    };
}
