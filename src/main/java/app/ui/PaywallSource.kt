package app.ui

/*
text_to_audio - Текст в аудио
quality_hd - HD Качество
quality_hight - Высокое качество
block_function
source - исходник
empty_source - пустой исходник

effect_man - мужской
effect_woman - женский
 */

const val text_to_audio = "text_to_audio";
const val quality_hd = "quality_hd";
const val quality_hight = "quality_hight";
const val block_function = "block_function";
const val source = "source";
/**
 * Unlike the other values, this one contains a space and does not match its constant name.
 */
const val empty_source = "empty source";
const val effect_man =  "effect_man";
const val effect_woman = "effect_woman";
