/*
 * Checks that the category, symptom and ingredient queries return names in the default locale's
 * language. Under German they give German names, and under French they give the English ones. The
 * locale is switched between queries on one helper, and both it and the helper are restored
 * afterwards.
 */
package com.bravinor.food4gerd;

import com.bravinor.food4gerd.database.IngredientDatabaseHelper;
import com.bravinor.food4gerd.model.Category;
import com.bravinor.food4gerd.model.Ingredient;
import com.bravinor.food4gerd.model.Symptom;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

public class LanguageTest extends AppTestCase {

    @Test
    public void queriesUseTheDefaultLanguageOrFallBackToEnglish() throws Exception {
        IngredientDatabaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(),
                IngredientDatabaseHelper.class);
        // Puts the database files in place before any query reads them.
        helper.createDatabase();
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            assertEquals("Getränke Sodbrennen Kaffee", firstNames(helper));
            Locale.setDefault(Locale.FRENCH);
            assertEquals("Drinks Heartburn Coffee", firstNames(helper));
        } finally {
            Locale.setDefault(before);
            OpenHelperManager.releaseHelper();
        }
    }

    /** The first category, the first symptom and the first drink, as the app's queries give them. */
    private static String firstNames(IngredientDatabaseHelper helper) {
        return Category.getCategories(helper).get(0).getName() + " " + Symptom.getSymptoms(helper).get(0).getName()
                + " " + Ingredient.getIngredientsByCategoryId(helper, 1).get(0).getName();
    }
}
