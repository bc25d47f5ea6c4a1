/*
 * Three NumberPickers show names from three parallel fixed tables: PROVINCES, CITIES indexed by
 * province, and COUNTIES indexed by province, then city. Changing the province reloads the city
 * wheel and the county wheel of that province's first city. Changing the city reloads only the
 * county wheel, and every reload resets its wheel to index 0. getCity_string reads the three wheel
 * positions and looks the names up in the same tables.
 */
package com.example.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.songxianke.R;

/**
 * 省、市、区三级联动选择器。直辖市的第二级为“市辖区”。
 * getCity_string returns the selection as "province,city,district", e.g. "广东省,广州市,天河区".
 */
public class CityPicker extends LinearLayout {
    private static final String[] PROVINCES = {"北京市", "上海市", "天津市", "重庆市", "广东省",
            "浙江省", "江苏省", "四川省", "湖北省"};
    /**
     * CITIES[i] belongs to PROVINCES[i], and COUNTIES[i][j] to CITIES[i][j]. The three arrays must
     * be kept in step, because the listeners and getCity_string index them directly with the wheel
     * values.
     */
    private static final String[][] CITIES = {
            {"市辖区"},
            {"市辖区"},
            {"市辖区"},
            {"市辖区"},
            {"广州市", "深圳市", "珠海市"},
            {"杭州市", "宁波市", "温州市"},
            {"南京市", "苏州市", "无锡市"},
            {"成都市", "绵阳市"},
            {"武汉市", "宜昌市"}};
    private static final String[][][] COUNTIES = {
            {{"东城区", "西城区", "朝阳区", "海淀区", "丰台区"}},
            {{"黄浦区", "徐汇区", "长宁区", "静安区", "浦东新区"}},
            {{"和平区", "河西区", "南开区", "河北区"}},
            {{"渝中区", "江北区", "南岸区", "沙坪坝区"}},
            {{"越秀区", "天河区", "海珠区", "白云区"}, {"福田区", "罗湖区", "南山区", "宝安区"},
                    {"香洲区", "斗门区", "金湾区"}},
            {{"上城区", "拱墅区", "西湖区", "滨江区"}, {"海曙区", "江北区", "鄞州区"},
                    {"鹿城区", "龙湾区", "瓯海区"}},
            {{"玄武区", "秦淮区", "鼓楼区", "建邺区"}, {"姑苏区", "吴中区", "相城区"},
                    {"梁溪区", "滨湖区", "新吴区"}},
            {{"锦江区", "青羊区", "金牛区", "武侯区"}, {"涪城区", "游仙区"}},
            {{"江岸区", "江汉区", "武昌区", "洪山区"}, {"西陵区", "伍家岗区"}}};

    private NumberPicker provincePicker;
    private NumberPicker cityPicker;
    private NumberPicker countyPicker;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.city_picker, this);
        provincePicker = (NumberPicker) findViewById(R.id.province);
        cityPicker = (NumberPicker) findViewById(R.id.city);
        countyPicker = (NumberPicker) findViewById(R.id.couny);
        // Blocks focus on each wheel's inner text field, so the values can only be scrolled, not
        // typed.
        provincePicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        cityPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        countyPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setValues(provincePicker, PROVINCES);
        // The province wheel starts at 0, so the other wheels start on that province's first city
        // and that city's districts.
        setValues(cityPicker, CITIES[0]);
        setValues(countyPicker, COUNTIES[0][0]);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the province index; for example, 4 loads 广州市, 深圳市 and 珠海市, then 广州市's
                // four districts.
                setValues(cityPicker, CITIES[newVal]);
                setValues(countyPicker, COUNTIES[newVal][0]);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province is read from its wheel because this listener only receives the new
                // city index.
                setValues(countyPicker, COUNTIES[provincePicker.getValue()][newVal]);
            }
        });
    }

    private void setValues(NumberPicker picker, String[] values) {
        // 先清空再改范围，否则显示值个数和范围不一致会出错
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // A list of n names maps to values 0..n-1; for example, three cities give a max of 2.
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    /**
     * 选中的省、市、区，用逗号隔开。
     */
    public String getCity_string() {
        int p = provincePicker.getValue();
        int c = cityPicker.getValue();
        int d = countyPicker.getValue();
        // With the wheels at 4, 1 and 2 this returns 广东省,深圳市,南山区.
        return PROVINCES[p] + "," + CITIES[p][c] + "," + COUNTIES[p][c][d];
    }
}
