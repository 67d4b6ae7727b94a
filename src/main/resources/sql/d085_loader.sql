-- Primary database: the d085 declarations and the functions that DbAccessImpl calls on the
-- primary connection. Each function returns a message (null when there is nothing to say) and a
-- severity (0 ok, 1 warning, above 1 error).
create schema d085_loader;

create table d085_loader.d085
(
  id bigserial primary key,
  an varchar,
  luna varchar,
  totalplata_a varchar,
  denp varchar,
  cif varchar,
  adresa varchar,
  telefon varchar,
  fax varchar,
  email varchar,
  denr varchar,
  cifr varchar,
  actr varchar,
  dataactr varchar,
  bifaopt varchar,
  bifaincopt varchar,
  dataincopt varchar,
  dend varchar,
  fnctd varchar,
  data_inregistrare varchar,
  numar_inregistrare varchar,
  stare integer
);

-- Stores the declaration and keeps its id for the rest of the transaction.
create function d085_loader.insert_d085(p_an varchar, p_luna varchar, p_totalplata_a varchar, p_denp varchar,
  p_cif varchar, p_adresa varchar, p_telefon varchar, p_fax varchar, p_email varchar, p_denr varchar,
  p_cifr varchar, p_actr varchar, p_dataactr varchar, p_bifaopt varchar, p_bifaincopt varchar,
  p_dataincopt varchar, p_dend varchar, p_fnctd varchar,
  out mesaj varchar, out tip integer, out p_id bigint, out p_data_inregistrare varchar, out p_numar_inregistrare varchar)
language plpgsql as $$
begin
  p_id := nextval('d085_loader.d085_id_seq');
  p_data_inregistrare := to_char(now(), 'DD.MM.YYYY');
  p_numar_inregistrare := 'D085-' || p_id;
  insert into d085_loader.d085 values (p_id, p_an, p_luna, p_totalplata_a, p_denp, p_cif, p_adresa, p_telefon,
    p_fax, p_email, p_denr, p_cifr, p_actr, p_dataactr, p_bifaopt, p_bifaincopt, p_dataincopt, p_dend, p_fnctd,
    p_data_inregistrare, p_numar_inregistrare, null);
  perform set_config('d085_loader.id', p_id::text, true);
  tip := 0;
end
$$;

-- The output file name of the declaration inserted in this transaction; null before the insert.
create function d085_loader.validari_finale(out mesaj varchar, out tip integer)
language plpgsql as $$
begin
  select 'd085_' || numar_inregistrare into mesaj from d085_loader.d085
    where id = nullif(current_setting('d085_loader.id', true), '')::bigint;
  tip := 0;
end
$$;

-- Records the result of the validation as the state of the declaration inserted in this transaction.
create function d085_loader.end_declaratie(p_err integer, out mesaj varchar, out tip integer)
language plpgsql as $$
begin
  update d085_loader.d085 set stare = p_err
    where id = nullif(current_setting('d085_loader.id', true), '')::bigint;
  tip := 0;
end
$$;
