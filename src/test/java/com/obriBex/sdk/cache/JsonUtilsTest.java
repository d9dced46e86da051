package com.obriBex.sdk.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class JsonUtilsTest {
    /**
     * There is no constructor or setter, so the parser fills the fields directly.
     */
    static class Role {
        String name;
        int level;
    }

    /** A JSON array comes back as a list of the class asked for. */
    @Test
    public void fromJsonListGivesElementsOfTheClass() {
        List<Role> roles = JsonUtils.fromJsonList("[{\"name\":\"r9\",\"level\":5}]", Role.class);
        // Assigning to Role throws ClassCastException if the elements came back as maps.
        Role role = roles.get(0);
        assertEquals("r9", role.name);
        assertEquals(5, role.level);
    }
}
